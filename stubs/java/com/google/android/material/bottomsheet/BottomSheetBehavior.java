// Stand-in for Material's BottomSheetBehavior: the inset fields and flags that the dispatcher uses.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int v;
    public int u;
    public int l;
    public boolean n;
    public boolean o;
    public boolean p;
    public boolean r;
    public boolean s;
    public boolean t;
    public int peekHeight;
    public int shownPeekHeight;

    /** Recomputes the peek height it shows. */
    public void G() {
        shownPeekHeight = peekHeight + l;
    }
}
