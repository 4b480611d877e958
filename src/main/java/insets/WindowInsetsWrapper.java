/*
 * Wraps platform WindowInsets in an InsetsImpl and reads the bottom system-window inset straight
 * from the wrapped object.
 */
package insets;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final InsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }

    public int systemWindowInsetBottom() {
        return impl.insets.getSystemWindowInsetBottom();
    }
}
