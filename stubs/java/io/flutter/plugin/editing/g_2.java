// Stand-in for the Flutter engine's text input plugin helper.
package io.flutter.plugin.editing;

import android.view.View;

public final class g_2 {
    private g_2() {
    }

    /** Readies the view for the input method. */
    public static void g(View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
