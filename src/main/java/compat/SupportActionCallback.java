/*
 * Callback told when a support action mode has finished.
 */
package compat;

import actionmode.ActionModeHandle;

/** The host activity. */
public interface SupportActionCallback {
    void onSupportActionModeFinished(ActionModeHandle mode);
}
