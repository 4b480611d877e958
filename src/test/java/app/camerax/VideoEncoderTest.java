/*
 * Drives RecorderCore through EncoderSetupRetry on an executor that runs tasks inline. It checks
 * recorder state after a video encoder session is set up, retried or released, and how
 * MediaEncoderImpl hands out input buffers. The setup helper first applies the given states in
 * order. It then sets the source state and pending recording before calling setup, so setup sees
 * them as they would be mid-recording.
 */
package app.camerax;

import static app.camerax.RecorderState.*;
import static app.camerax.SourceState.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.media.MediaCodec.CodecException;
import android.media.MediaFormat;
import android.util.Range;
import com.google.common.util.concurrent.SettableFuture;
import encoding.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderTest {
    /**
     * The bitrate range that setup is expected to publish unchanged.
     */
    static final Range<Integer> R = new Range<>(1, 9);
    static final MediaFormat V = MediaFormat.createVideoFormat("video/avc", 64, 48);

    static EncoderSetupRetry setup(MediaFormat f, RecordingEntry e, SourceState src, RecorderState... s) {
        // Runnable::run runs each task on the calling thread, so setup's work is done by the time
        // it returns.
        var r = new RecorderCore(Runnable::run);
        for (var x : s) {
            r.setState(x);
        }
        r.sourceState = src;
        r.pendingRecording = e;
        // 2 is the retry limit; refusedFormatRetries ends with retryCount 2.
        var t = new EncoderSetupRetry(r, 2, f, new VideoEncoderDetails(R));
        t.setup();
        return t;
    }

    @Test
    public void setup() {
        var r = setup(V, null, INACTIVE).recorder;
        var s = r.videoEncoderSession;
        assertSame(s.encoder, r.videoEncoder);
        assertSame(R, r.bitrateRangeSource.value);
        assertSame(s.surface, r.latestSurface);
        assertSame(s.surface, r.activeSurface);
        assertEquals(IDLING, r.state);
    }

    @Test
    public void pendingRecording() {
        for (RecorderState p : new RecorderState[] {PENDING_RECORDING, PENDING_PAUSED}) {
            var e = new RecordingEntry(null);
            var r = setup(V, e, ACTIVE_STREAMING, p).recorder;
            var paused = p == PENDING_PAUSED;
            // A pending recording starts once the encoder is ready. PENDING_RECORDING becomes
            // RECORDING, and PENDING_PAUSED becomes PAUSED with the encoder paused.
            assertEquals(paused ? PAUSED : RECORDING, r.state);
            assertSame(e, r.activeRecording);
            assertSame(e, r.inProgressRecording);
            assertTrue(r.videoEncoder.started);
            assertEquals(paused, r.videoEncoder.paused);
        }
        for (RecorderState p : new RecorderState[] {RECORDING, PAUSED}) {
            var e = new RecordingEntry(null);
            e.persistent = true;
            var r = new RecorderCore(Runnable::run);
            r.setState(p);
            r.inProgressRecording = e;
            r.shouldSendResumeEvent = true;
            new EncoderSetupRetry(r, 2, V, new VideoEncoderDetails(R)).setup();
            assertTrue(r.videoEncoder.started);
            assertEquals(p == PAUSED, r.videoEncoder.paused);
            // A persistent recording that is already running is resumed, and its first event is a
            // ResumeRecordEvent.
            assertTrue(e.events.get(0) instanceof ResumeRecordEvent);
        }
        var e = new RecordingEntry(null);
        // ERROR, then PENDING_RECORDING, with an inactive source: the pending recording fails with
        // code 4 and the state returns to ERROR.
        var r = setup(V, e, INACTIVE, ERROR, PENDING_RECORDING).recorder;
        assertNull(r.pendingRecording);
        assertEquals(4, e.errorCode);
        assertSame(RecorderCore.PENDING_RECORDING_ERROR_CAUSE, e.errorCause);
        assertEquals(ERROR, r.state);
    }

    @Test
    public void refusedFormatRetries() throws Exception {
        var e = new RecordingEntry(null);
        // An empty MediaFormat is refused, so setup keeps retrying until the recorder enters
        // ERROR.
        var t = setup(new MediaFormat(), e, ACTIVE_STREAMING, PENDING_RECORDING);
        var r = t.recorder;
        for (int i = 0; r.state != ERROR; i++) {
            // Fails the test if the retries do not stop within three waits.
            assertTrue(i < 3);
            t.retryFuture.get(5, SECONDS);
        }
        assertEquals(2, t.retryCount);
        assertEquals(-1, r.streamId);
        assertNull(r.pendingRecording);
        assertEquals(7, e.errorCode);
    }

    @Test
    public void release() {
        for (int i = 0; i < 2; i++) {
            var r = setup(V, null, INACTIVE).recorder;
            var f = SettableFuture.create();
            if (i == 1) {
                f.set(null);
            }
            r.sourceStopTimeout = f;
            var s = r.videoEncoderSession;
            var v = r.videoEncoder;
            s.release();
            assertSame(s, r.encoderSessionToRelease);
            assertNull(r.activeSurface);
            assertNull(r.videoEncoder);
            // A stop timeout that is still pending is cancelled and the encoder is told the source
            // stopped; one already done is left as it is.
            assertEquals(i == 0, f.isCancelled());
            assertEquals(i == 0, v.sourceStopped);
        }
    }

    @Test
    public void acquireBuffer() throws Exception {
        var e = new MediaEncoderImpl(V, null, 1);
        // The first buffer is ready at once and leaves nothing pending.
        assertNotNull(e.acquireBuffer().get(0, SECONDS));
        assertTrue(e.pendingBuffers.isEmpty());
        // CodecException has no public constructor, so reflection builds one.
        var c = CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        c.setAccessible(true);
        Throwable[] x = {c.newInstance(1, 1, "codec"), new IllegalStateException()};
        for (int i = 0; i < 2; i++) {
            var p = (PendingBuffer) e.acquireBuffer();
            assertFalse(p.isDone());
            assertTrue(e.pendingBuffers.contains(p));
            p.setException(x[i]);
            assertTrue(e.pendingBuffers.isEmpty());
            // Failing a pending buffer removes it and records the error: code 1 for the
            // CodecException, 0 for the IllegalStateException.
            assertEquals(1 - i, e.errorCode);
            assertSame(x[i], e.error);
        }
    }
}
