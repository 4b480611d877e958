/*
 * Holds the window-side state for showing an action mode: the sub decor, popup, view, fade
 * animator and the current mode.
 */
package compat;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import actionmode.ActionModeHandle;

import insets.ViewAnimator;

public final class DelegateImpl {
    public final Window window;
    public final Object appCompatCallback;
    public ViewGroup subDecor;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public View actionModeView;
    public ViewAnimator fadeAnimator;
    public ActionModeHandle actionMode;
    public boolean backCallbackEnabled;

    public DelegateImpl(Window window, Object appCompatCallback) {
        this.window = window;
        this.appCompatCallback = appCompatCallback;
    }

    public void updateBackCallbackState() {
        // Call this after changing actionMode: the back callback is enabled exactly while a mode
        // is set.
        backCallbackEnabled = actionMode != null;
    }
}
