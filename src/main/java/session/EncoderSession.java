/*
 * Owns one encoder and its input surface through INITIALIZING, READY and RELEASED. configure
 * builds both and completes at once; release ends the session and completes releasedFuture with
 * the encoder, so waiters learn the camera is done.
 */
package session;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;

import app.camerax.EncoderSessionState;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import encoding.MediaEncoder;
import encoding.MediaEncoderImpl;
import encoding.VideoEncoderDetails;

public final class EncoderSession {
    private final MediaFormat format;
    private final VideoEncoderDetails details;
    public MediaEncoder encoder;
    public EncoderSessionState state = EncoderSessionState.INITIALIZING;
    public Surface surface;
    public final SettableFuture<MediaEncoder> releasedFuture = SettableFuture.create();

    public EncoderSession(MediaFormat format, VideoEncoderDetails details) {
        this.format = format;
        this.details = details;
    }

    /** Makes the encoder and its input surface, or fails with what the encoder threw. */
    public ListenableFuture<MediaEncoder> configure() {
        try {
            // Only IllegalArgumentException becomes a failed future; any other exception reaches
            // the caller, and state stays INITIALIZING in both cases.
            encoder = new MediaEncoderImpl(format, details, 0);
        } catch (IllegalArgumentException e) {
            return Futures.immediateFailedFuture(e);
        }
        surface = new Surface(new SurfaceTexture(false));
        state = EncoderSessionState.READY;
        return Futures.immediateFuture(encoder);
    }

    /** The camera calls it when it is done with the surface. */
    public void release() {
        state = EncoderSessionState.RELEASED;
        // After a failed configure the encoder is null, so this completes with null; a second
        // release cannot change the future, since it sets only once.
        releasedFuture.set(encoder);
    }
}
