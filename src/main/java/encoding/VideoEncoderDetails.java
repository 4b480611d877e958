/*
 * Holds an encoder's supported bitrate range, returned as the same Range object.
 */
package encoding;

import android.util.Range;

public final class VideoEncoderDetails {
    private final Range<Integer> supportedBitrates;

    public VideoEncoderDetails(Range<Integer> supportedBitrates) {
        this.supportedBitrates = supportedBitrates;
    }

    public Range<Integer> getSupportedRange() {
        return supportedBitrates;
    }
}
