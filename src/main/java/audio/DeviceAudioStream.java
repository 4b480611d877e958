/*
 * Wraps an AudioRecord built from the settings, and reads device audio into caller buffers with
 * each read stamped by System.nanoTime.
 */
package audio;

import android.media.AudioRecord;

import java.nio.ByteBuffer;

import support.SampleRateResolver;

public final class DeviceAudioStream implements AudioInputStream {
    public final AudioRecord audioRecord;

    public DeviceAudioStream(AudioSettingsFactory settings) {
        int channelConfig = SampleRateResolver.channelConfig(settings.channelCount);
        int bufferSize = AudioRecord.getMinBufferSize(settings.captureSampleRate, channelConfig, settings.audioFormat);
        // The record buffer is twice the platform's minimum size for this sample rate, channel
        // layout and format.
        audioRecord = new AudioRecord(settings.audioSource, settings.captureSampleRate, channelConfig, settings.audioFormat, bufferSize * 2);
    }

    /**
     * Fails in two ways: startRecording throws IllegalStateException, or it returns but the record
     * is not in the recording state. Both cases become an AudioStreamFailure.
     */
    public void start() throws AudioStreamFailure {
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            throw new AudioStreamFailure("Unable to start AudioRecord: " + e.getMessage());
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            throw new AudioStreamFailure("Unable to start AudioRecord with state: " + audioRecord.getRecordingState());
        }
    }

    @Override
    public AudioPacket read(ByteBuffer buffer) {
        // The size is whatever AudioRecord returns, so a negative error code becomes a negative
        // packet size. The timestamp is taken after the read returns.
        int size = audioRecord.read(buffer, buffer.remaining());
        return new AudioPacket(size, System.nanoTime());
    }
}
