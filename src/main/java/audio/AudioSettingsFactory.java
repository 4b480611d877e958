/*
 * Immutable audio settings: the source, channel count, sample format, and separate capture and
 * encode sample rates. builder returns a new mutable builder whose fields all start at zero.
 */
package audio;

import builders.AudioSettingsBuilder;

/** The audio settings value. */
public final class AudioSettingsFactory {
    public final int audioSource;
    public final int channelCount;
    public final int audioFormat;
    public final int captureSampleRate;
    public final int encodeSampleRate;

    public AudioSettingsFactory(int audioSource, int channelCount, int audioFormat, int captureSampleRate, int encodeSampleRate) {
        this.audioSource = audioSource;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
        this.captureSampleRate = captureSampleRate;
        this.encodeSampleRate = encodeSampleRate;
    }

    public static AudioSettingsBuilder builder() {
        return new AudioSettingsBuilder();
    }
}
