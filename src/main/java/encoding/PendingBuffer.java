/*
 * A future for an InputBufferEntry that makes set and setException public; the first completion
 * wins, and later calls return false.
 */
package encoding;

import com.google.common.util.concurrent.AbstractFuture;

public final class PendingBuffer extends AbstractFuture<InputBufferEntry> {
    @Override
    public boolean set(InputBufferEntry entry) {
        return super.set(entry);
    }

    /** The codec fails an acquisition through it. */
    @Override
    public boolean setException(Throwable failure) {
        return super.setException(failure);
    }
}
