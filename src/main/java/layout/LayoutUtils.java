/*
 * Reports whether a view currently lays out right to left.
 */
package layout;

import android.view.View;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
