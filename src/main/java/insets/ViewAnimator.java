/*
 * Forwards cancel, alpha and listener calls to a view's platform animator, fetching view.animate()
 * on every call, so every call reaches the one animator the view keeps.
 */
package insets;

import android.animation.Animator;
import android.view.View;

public final class ViewAnimator {
    private final View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public void cancel() {
        view.animate().cancel();
    }

    public void alpha(float value) {
        view.animate().alpha(value);
    }

    public void setListener(Animator.AnimatorListener listener) {
        view.animate().setListener(listener);
    }
}
