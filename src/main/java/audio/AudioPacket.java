/*
 * The size in bytes and the nanosecond timestamp of one audio read.
 */
package audio;

public final class AudioPacket {
    public final int sizeInBytes;
    public final long timestampNs;

    public AudioPacket(int sizeInBytes, long timestampNs) {
        this.sizeInBytes = sizeInBytes;
        this.timestampNs = timestampNs;
    }
}
