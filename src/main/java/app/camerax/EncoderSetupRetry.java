/*
 * Builds a new encoder session from a stored format and details, installs it on the recorder, and
 * hands the configure result to a role-2 dispatcher on the recorder's sequential executor.
 */
package app.camerax;

import android.media.MediaFormat;

import encoding.VideoEncoderDetails;

import java.util.concurrent.Future;

import session.EncoderSession;

public final class EncoderSetupRetry {
    public final RecorderCore recorder;
    public int retryCount;
    public final int maxRetryCount;
    public Future retryFuture;
    private final MediaFormat format;
    private final VideoEncoderDetails details;

    public EncoderSetupRetry(RecorderCore recorder, int maxRetryCount, MediaFormat format, VideoEncoderDetails details) {
        this.recorder = recorder;
        this.maxRetryCount = maxRetryCount;
        this.format = format;
        this.details = details;
    }

    /**
     * The session is set on the recorder before configure completes, so readers of
     * videoEncoderSession see the new session while it is still configuring; the callback then
     * runs in order with other tasks on that executor.
     */
    public void setup() {
        EncoderSession session = new EncoderSession(format, details);
        recorder.videoEncoderSession = session;
        futures.FutureUtils.addCallback(session.configure(), new CameraCallbackDispatcher(this, 2, session), recorder.sequentialExecutor);
    }
}
