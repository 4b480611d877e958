/*
 * When run, calls setup on the dispatcher's target, which must be an EncoderSetupRetry or the cast
 * throws ClassCastException.
 */
package runnables;

import app.camerax.CameraCallbackDispatcher;
import app.camerax.EncoderSetupRetry;

public final class DeferredRunnable implements Runnable {
    private final CameraCallbackDispatcher dispatcher;
    private final int role;

    public DeferredRunnable(CameraCallbackDispatcher dispatcher, int role) {
        this.dispatcher = dispatcher;
        this.role = role;
    }

    /** Role 28 retries a failed encoder setup. */
    @Override
    public void run() {
        ((EncoderSetupRetry) dispatcher.target).setup();
    }
}
