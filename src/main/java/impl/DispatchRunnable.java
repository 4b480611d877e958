/*
 * Packs one of several deferred actions into a Runnable, chosen by an integer role, and casts the
 * two stored objects to whatever types that role needs.
 */
package impl;

import app.camerax.CameraCallbackDispatcher;

import java.util.concurrent.Executor;

public final class DispatchRunnable implements Runnable {
    private final Object target;
    private final int role;
    private final Object owner;

    public DispatchRunnable(Object target, int role, Object owner) {
        this.target = target;
        this.role = role;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Role 18 runs owner on the executor in target, 24 reports owner as a failure to target,
        // and 27 passes the audio capture's amplitude to owner; any other role throws.
        switch (role) {
            case 18:
                ((Executor) target).execute((Runnable) owner);
                return;
            case 24:
                ((CameraCallbackDispatcher) target).onFailure((Throwable) owner);
                return;
            case 27:
                ((CameraCallbackDispatcher) owner).onSuccess(((audio.AudioCapture) target).amplitude);
                return;
            default:
                throw new IllegalStateException("Unknown role " + role);
        }
    }
}
