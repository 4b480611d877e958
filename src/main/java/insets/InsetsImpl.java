/*
 * Wraps platform WindowInsets and copies the four edge values for a type mask into an InsetValues.
 * WindowInsetsWrapper, in the same package, reads the insets field directly.
 */
package insets;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.InsetValues;

public final class InsetsImpl {
    final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    /** typeMask takes the platform's WindowInsets.Type masks. */
    public InsetValues getInsets(int typeMask) {
        Insets values = insets.getInsets(typeMask);
        return new InsetValues(values.left, values.top, values.right, values.bottom);
    }
}
