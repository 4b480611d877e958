/*
 * A source of audio packets that are read into a caller's ByteBuffer.
 */
package audio;

import java.nio.ByteBuffer;

public interface AudioInputStream {
    /** Reads at the buffer's position and leaves the position as it is. */
    AudioPacket read(ByteBuffer buffer);
}
