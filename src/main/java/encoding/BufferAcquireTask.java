/*
 * Wraps the MediaEncoderImpl whose acquireBuffer created it.
 */
package encoding;

public final class BufferAcquireTask {
    public final MediaEncoderImpl encoder;

    public BufferAcquireTask(MediaEncoderImpl encoder) {
        this.encoder = encoder;
    }
}
