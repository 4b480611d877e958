/*
 * Callback that receives a view's wrapped window insets and returns the insets to pass on.
 */
package insets;

import android.view.View;

public interface ApplyInsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets);
}
