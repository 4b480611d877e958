/*
 * Static helper that asks a view to have window insets dispatched to it again.
 */
package insets;

import android.view.View;

public final class InsetsRequester {
    private InsetsRequester() {
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
