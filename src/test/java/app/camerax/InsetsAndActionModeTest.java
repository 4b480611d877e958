/*
 * Checks CameraCallbackDispatcher in two roles. In the first it is a window insets listener that
 * pads a bottom sheet's view, sets its margins and sets its peek height. In the second it is the
 * action mode callback wrapper, which forwards to this test and fades the mode view out on
 * destroy. The test class is itself the wrapped ActionModeCallback and the SupportActionCallback.
 * Each call appends one letter to calls, so the expected order can be compared as a single string.
 */
package app.camerax;

import static org.junit.Assert.*;

import actionmode.ActionModeCallback;
import actionmode.ActionModeHandle;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import compat.DelegateImpl;
import compat.SupportActionCallback;

import insets.ViewCompatBase;
import insets.WindowInsetsWrapper;

import menus.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import sheet.SheetInsetsState;

@RunWith(RobolectricTestRunner.class)
public class InsetsAndActionModeTest implements ActionModeCallback, SupportActionCallback {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ActionModeHandle mode = new ActionModeHandle();
    int layoutParamsSets;
    String calls = "";

    /** flags: 1 paddings, 2 margins, 4 RTL. Applies the same insets twice. */
    int[] apply(int flags, boolean gestureInsets) {
        // Without this flag the view never resolves to RTL, so bit 4 would have no effect.
        activity.getApplicationInfo().flags |= 1 << 22; // FLAG_SUPPORTS_RTL
        // Counts setLayoutParams calls so the test can tell whether margins were written back to
        // the view.
        View v = new View(activity) {
            @Override
            public void setLayoutParams(ViewGroup.LayoutParams params) {
                layoutParamsSets++;
                super.setLayoutParams(params);
            }
        };
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(1, 1);
        v.setLayoutParams(margins);
        // flags >> 2 is 0, meaning LTR, or 1, which equals View.LAYOUT_DIRECTION_RTL.
        v.setLayoutDirection(flags >> 2);
        v.setPadding(1, 2, 3, 4);
        BottomSheetBehavior b = new BottomSheetBehavior();
        b.paddingBottomSystemWindowInsets = b.paddingLeftSystemWindowInsets = b.paddingRightSystemWindowInsets = (flags & 1) != 0;
        b.marginLeftSystemWindowInsets = b.marginRightSystemWindowInsets = b.marginTopSystemWindowInsets = (flags & 2) != 0;
        b.peekHeight = 100;
        WindowInsetsWrapper insets = new WindowInsetsWrapper(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(10, 20, 30, 40))
                .setInsets(WindowInsets.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 50)).build());
        // Relative padding start 5, end 6, bottom 7 is the base that the insets add to, not the
        // view's current 1, 2, 3, 4 padding.
        CameraCallbackDispatcher d = new CameraCallbackDispatcher(new ViewUtils.RelativePadding(5, 6, 7), 1, new SheetInsetsState(b, gestureInsets));
        // Drops the count left by the setLayoutParams call above.
        layoutParamsSets = 0;
        // The insets come back as the same object, and applying them a second time must not add
        // them twice.
        assertSame(insets, d.onApplyWindowInsets(v, d.onApplyWindowInsets(v, insets)));
        return new int[] {v.getPaddingLeft(), v.getPaddingRight(), v.getPaddingBottom(), margins.leftMargin,
                margins.topMargin, margins.rightMargin, layoutParamsSets, b.insetBottom, b.gestureInsetBottom, b.shownPeekHeight};
    }

    @Test
    public void sheetInsetsPadAndMargin() {
        // LTR with both flags: left 15 = start 5 + 10, right 36 = end 6 + 30, bottom 47 = 7 + 40.
        // Margins take 10, 20 and 30 but are written once across both passes. Peek 150 = 100 +
        // gesture 50.
        assertArrayEquals(new int[] {15, 36, 47, 10, 20, 30, 1, 40, 50, 150}, apply(3, true));
    }

    @Test
    public void sheetInsetRules() {
        // RTL swaps start and end: left 16 = end 6 + 10, right 35 = start 5 + 30. With no gesture
        // insets the peek stays 100.
        assertArrayEquals(new int[] {16, 35, 47, 0, 0, 0, 0, 40, 0, 100}, apply(5, false));
        assertArrayEquals(new int[] {1, 3, 4, 0, 0, 0, 0, 0, 50, 150}, apply(0, true));
        // With nothing to apply, shownPeekHeight keeps its default 0, so the peek height was never
        // recomputed.
        assertArrayEquals(new int[] {1, 3, 4, 0, 0, 0, 0, 0, 0, 0}, apply(0, false));
    }

    @Override
    public boolean onCreateActionMode(ActionModeHandle m, MenuModel menu) {
        calls += "c";
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionModeHandle m, MenuModel menu) {
        calls += "p";
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionModeHandle m, MenuItem item) {
        calls += "i";
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle m) {
        calls += "d";
    }

    @Override
    public void onSupportActionModeFinished(ActionModeHandle m) {
        calls += m == mode ? "f" : "x";
    }

    @Test
    public void actionModeWrapperFadesOutOnDestroy() {
        DelegateImpl delegate = new DelegateImpl(activity.getWindow(), this);
        CameraCallbackDispatcher d = new CameraCallbackDispatcher(delegate, 1, this);
        delegate.subDecor = (ViewGroup) activity.getWindow().getDecorView();
        View modeView = delegate.actionModeView = new View(activity);
        delegate.subDecor.addView(modeView);
        delegate.actionMode = mode;
        // Enables the back callback while a mode is set, so the later false shows that destroy
        // turned it off.
        delegate.updateBackCallbackState();
        assertTrue(d.onCreateActionMode(mode, null));
        assertFalse(d.onPrepareActionMode(mode, null));
        assertTrue(d.onActionItemClicked(mode, null));
        // Gives the mode view a running fade animator. Destroy is expected to cancel it, so the
        // translation to 9 never lands.
        delegate.fadeAnimator = ViewCompatBase.animate(modeView);
        modeView.animate().translationX(9);
        d.onDestroyActionMode(mode);
        // Runs the posted animation work so the fade-out finishes before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // c, p, i and d come through the wrapper in order; the final f shows the delegate reported
        // this same mode as finished.
        assertEquals("cpidf", calls);
        assertEquals(View.GONE, modeView.getVisibility());
        assertEquals(0, modeView.getTranslationX(), 0);
        assertEquals(0, modeView.getAlpha(), 0);
        assertNull(delegate.fadeAnimator);
        assertNull(delegate.actionMode);
        assertFalse(delegate.backCallbackEnabled);
    }
}
