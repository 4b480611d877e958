// Stand-in for Material's ViewUtils: the relative padding a view had before insets were applied.
package com.google.android.material.internal;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Has no top field, unlike Material's, which also keeps top.
     */
    public static final class RelativePadding {
        public final int start;
        public final int end;
        public final int bottom;

        public RelativePadding(int start, int end, int bottom) {
            this.start = start;
            this.end = end;
            this.bottom = bottom;
        }
    }
}
