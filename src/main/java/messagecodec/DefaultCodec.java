/*
 * Converts messages to ByteBuffers and back with Java object streams.
 */
package messagecodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/** Messages travel as Java serialization; null stays null. */
public class DefaultCodec {
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            // A message that cannot be serialized, such as one that is not Serializable, surfaces
            // as IllegalArgumentException naming the message.
            throw new IllegalArgumentException("Message cannot be encoded: " + message, e);
        }
        // The buffer shares the array and starts at position 0 with every byte remaining.
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Copies only from position to limit and advances the caller's buffer, so the same buffer
        // decodes once unless it is rewound.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Truncated bytes and a class unknown on this side both end up as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Message cannot be decoded", e);
        }
    }
}
