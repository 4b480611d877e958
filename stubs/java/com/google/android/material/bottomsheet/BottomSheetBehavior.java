// Stand-in for Material's BottomSheetBehavior: the inset fields and flags that the dispatcher uses.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int insetTop;
    public int insetBottom;
    public int gestureInsetBottom;
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int peekHeight;
    public int shownPeekHeight;

    /** Recomputes the peek height it shows. */
    public void updatePeekHeight() {
        // Just adds the gesture inset, while Material's own rule weighs more cases.
        shownPeekHeight = peekHeight + gestureInsetBottom;
    }
}
