/*
 * Holds a role number and a flag, with the activity, instance manager and messenger attached to
 * them.
 */
package bridge;

import android.app.Activity;

public final class HostState {
    public final int role;
    public final boolean flag;
    public Activity activity;
    public Object instanceManager;
    public Object messenger;

    public HostState(int role, boolean flag) {
        this.role = role;
        this.flag = flag;
    }
}
