/*
 * Captures device audio into buffers taken from a BufferSource, and falls back to a silent stream
 * when the device stream cannot start. start runs on a serial executor, so it is ordered with the
 * buffer callbacks that requestNextBuffer registers on that same executor. callbackExecutor is
 * that same instance. After a failed start, inSilentState and lastStartFailureNs record that
 * silence began and when.
 */
package audio;

import app.camerax.CameraCallbackDispatcher;

import encoding.BufferSource;

import executors.SerialExecutor;

import futures.FutureUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import support.CameraLog;

public final class AudioCapture {
    public final BufferSource bufferSource;
    public final SerialExecutor executor;
    public final SerialExecutor callbackExecutor;
    /** Stays null: no dispatcher role takes audio callbacks. */
    public CameraCallbackDispatcher callback;
    public final DeviceAudioStream deviceStream;
    public final SilentStream silentStream = new SilentStream();
    public final int audioFormat;
    public volatile boolean sendingAudio;
    public volatile boolean muted;
    public boolean inSilentState;
    public long lastStartFailureNs;
    public long retryIntervalNs = TimeUnit.SECONDS.toNanos(3);
    public long lastAmplitudeTimestampNs;
    public byte[] zeroBytes;
    public double amplitude;

    public AudioCapture(AudioSettingsFactory settings, BufferSource bufferSource, Executor executor) {
        this.bufferSource = bufferSource;
        this.executor = new SerialExecutor(executor);
        this.callbackExecutor = this.executor;
        this.audioFormat = settings.audioFormat;
        this.deviceStream = new DeviceAudioStream(settings);
    }

    /** Starts the device stream, or silence when it fails, and asks for the first buffer. */
    public void start() {
        // sendingAudio is set on both paths, so a failed device start still goes on to request
        // buffers.
        executor.execute(() -> {
            try {
                deviceStream.start();
            } catch (AudioStreamFailure e) {
                CameraLog.warnWithCause("AudioSource", "Unable to start AudioStream, sending silence", e);
                silentStream.start();
                inSilentState = true;
                lastStartFailureNs = System.nanoTime();
            }
            sendingAudio = true;
            requestNextBuffer();
        });
    }

    public void requestNextBuffer() {
        // Each call asks for exactly one buffer, and its result goes to a role-7 dispatcher on the
        // serial executor.
        FutureUtils.addCallback(bufferSource.acquireBuffer(), new CameraCallbackDispatcher(this, 7, bufferSource), executor);
    }
}
