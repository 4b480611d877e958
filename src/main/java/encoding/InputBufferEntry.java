/*
 * One input buffer handed out by an encoder; it can be finished exactly once, either by submit or
 * by cancel.
 */
package encoding;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InputBufferEntry {
    public final MediaEncoderImpl encoder;
    public final ByteBuffer byteBuffer;
    public final AtomicBoolean terminated = new AtomicBoolean();
    public long presentationTimeUs;

    public InputBufferEntry(MediaEncoderImpl encoder, ByteBuffer byteBuffer) {
        this.encoder = encoder;
        this.byteBuffer = byteBuffer;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * terminate runs first, so a second submit throws before the entry could be added to submitted
     * again.
     */
    public void submit() {
        terminate();
        encoder.submitted.add(this);
    }

    public void cancel() {
        terminate();
    }

    private void terminate() {
        // getAndSet makes the check and the mark a single atomic step, so two threads racing to
        // finish the buffer cannot both pass.
        if (terminated.getAndSet(true)) {
            throw new IllegalStateException("The buffer is submitted or canceled.");
        }
    }
}
