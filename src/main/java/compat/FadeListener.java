/*
 * Reacts to the end of a fade by hiding the delegate's action mode view and clearing its fade
 * animator.
 */
package compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.camerax.CameraCallbackDispatcher;

/** Hides the action mode view once it has faded out. */
public final class FadeListener extends AnimatorListenerAdapter {
    private final CameraCallbackDispatcher dispatcher;
    private final int role;

    public FadeListener(CameraCallbackDispatcher dispatcher, int role) {
        this.dispatcher = dispatcher;
        this.role = role;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // dispatcher.target must be a DelegateImpl, or this cast throws.
        DelegateImpl delegate = (DelegateImpl) dispatcher.target;
        delegate.actionModeView.setVisibility(View.GONE);
        // Leaving fadeAnimator null tells the delegate that no fade is running.
        delegate.fadeAnimator = null;
    }
}
