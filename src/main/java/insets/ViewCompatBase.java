/*
 * Keeps one ViewAnimator per view in a weak-keyed static map; animate creates it on first request
 * and returns that same one afterwards.
 */
package insets;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatBase {
    /** One animator per view. */
    public static final WeakHashMap<View, ViewAnimator> tagMap = new WeakHashMap<>();

    private ViewCompatBase() {
    }

    public static ViewAnimator animate(View view) {
        return tagMap.computeIfAbsent(view, ViewAnimator::new);
    }
}
