// Stand-in for the Flutter engine's text input helper for API 33 and above.
package io.flutter.plugin.editing;

import android.view.View;

public final class Api33Impl {
    private Api33Impl() {
    }

    /** Readies the view for the input method. */
    public static void prepareView(View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
