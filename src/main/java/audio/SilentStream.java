/*
 * Produces silence for whatever room the buffer has, with strictly rising timestamps; stop resets
 * the timestamp floor to zero.
 */
package audio;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SilentStream implements AudioInputStream {
    public final AtomicBoolean active = new AtomicBoolean();
    private long lastTimestampNs;

    public void start() {
        active.set(true);
    }

    public void stop() {
        lastTimestampNs = 0;
    }

    /** Fills the remaining bytes with zeros; timestamps never repeat. */
    @Override
    public AudioPacket read(ByteBuffer buffer) {
        int size = buffer.remaining();
        // Writing through a duplicate fills the bytes without moving the caller's position.
        buffer.duplicate().put(new byte[size]);
        // Example: two reads that both see nanoTime 100 get timestamps 100 and 101.
        lastTimestampNs = Math.max(System.nanoTime(), lastTimestampNs + 1);
        return new AudioPacket(size, lastTimestampNs);
    }
}
