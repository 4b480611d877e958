/*
 * Sends a message on a named channel: the codec encodes it, the port carries the bytes, and reply
 * bytes are decoded before they reach the caller's consumer.
 */
package messagechannel;

import messagecodec.BinaryPort;
import messagecodec.DefaultCodec;

import java.util.function.Consumer;

public final class ChannelSender {
    private final BinaryPort port;
    private final String name;
    private final DefaultCodec codec;

    public ChannelSender(BinaryPort port, String name, DefaultCodec codec, Object taskQueue) {
        this.port = port;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Consumer<Object> reply) {
        // A null reply consumer passes null to the port, so no decoding wrapper is created.
        port.send(name, codec.encodeMessage(message), reply == null ? null : bytes -> reply.accept(codec.decodeMessage(bytes)));
    }
}
