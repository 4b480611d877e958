/*
 * Contract for an action mode's lifecycle: creating and preparing its MenuModel, handling item
 * clicks, and destroying the mode.
 */
package actionmode;

import android.view.MenuItem;

import menus.MenuModel;

public interface ActionModeCallback {
    boolean onCreateActionMode(ActionModeHandle mode, MenuModel menu);

    boolean onPrepareActionMode(ActionModeHandle mode, MenuModel menu);

    boolean onActionItemClicked(ActionModeHandle mode, MenuItem item);

    void onDestroyActionMode(ActionModeHandle mode);
}
