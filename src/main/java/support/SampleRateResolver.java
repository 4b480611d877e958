/*
 * Picks capture and encode sample rates, probing the device with AudioRecord.getMinBufferSize for
 * 16-bit PCM.
 */
package support;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Rational;

import rates.SampleRatePair;

public final class SampleRateResolver {
    private static final int[] STANDARD_RATES = {8000, 11025, 16000, 22050, 24000, 32000, 44100, 48000};

    private SampleRateResolver() {
    }

    /**
     * The encode rate is the target, capped at max when given. The device captures at the encode
     * rate when it can, else at the nearest standard rate above it that it takes.
     */
    public static SampleRatePair resolve(int target, int channelCount, Rational max) {
        // intValue truncates a fractional cap; with target 48000 and max 44100 the encode rate is
        // 44100.
        int encodeRate = max == null ? target : Math.min(target, max.intValue());
        int captureRate = encodeRate;
        // STANDARD_RATES is ascending, so the first match is the smallest accepted rate above
        // encodeRate. For example, with 44100 refused and 48000 accepted, the result is (48000,
        // 44100). If no rate is accepted, capture stays at encodeRate.
        if (!accepts(encodeRate, channelCount)) {
            for (int rate : STANDARD_RATES) {
                if (rate > encodeRate && accepts(rate, channelCount)) {
                    captureRate = rate;
                    break;
                }
            }
        }
        return new SampleRatePair(captureRate, encodeRate);
    }

    private static boolean accepts(int rate, int channelCount) {
        // Error codes and zero alike count as refused.
        return AudioRecord.getMinBufferSize(rate, channelConfig(channelCount), AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    public static int channelConfig(int channelCount) {
        // Every count other than 1, including 0, maps to stereo.
        return channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    }
}
