/*
 * Byte-level send to a named channel, with an optional consumer for the reply bytes.
 */
package messagecodec;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/** The engine's messenger, implemented by the host. */
public interface BinaryPort {
    void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply);
}
