/*
 * A mutable holder for one Activity reference, null until it is set.
 */
package holders;

import android.app.Activity;

public final class ActivityHolder {
    public Activity activity;
}
