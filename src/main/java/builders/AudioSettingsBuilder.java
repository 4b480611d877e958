/*
 * Mutable builder for AudioSettingsFactory; fields left unset stay zero, and build copies the
 * current values, so one builder can be changed and reused.
 */
package builders;

import audio.AudioSettingsFactory;

public final class AudioSettingsBuilder {
    public int audioSource;
    public int channelCount;
    public int audioFormat;
    public int captureSampleRate;
    public int encodeSampleRate;

    public AudioSettingsFactory build() {
        return new AudioSettingsFactory(audioSource, channelCount, audioFormat, captureSampleRate, encodeSampleRate);
    }
}
