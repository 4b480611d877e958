/*
 * Robolectric tests of audio settings and capture: rate capping, reading a fake source into
 * encoder buffers, muting, refused buffers, and falling back to silence when the device stream
 * cannot start. Helpers build settings, an encoder, a capture and buffers handed to the encoder's
 * first pending request.
 */
package app.camerax;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.util.Rational;
import audio.*;
import encoding.*;
import java.nio.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    static AudioSettingsFactory settings(Rational max) {
        return (AudioSettingsFactory) new CameraCallbackDispatcher(new AudioSpecification(), max).get();
    }

    static MediaEncoderImpl encoder(int n) {
        return new MediaEncoderImpl(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), null, n);
    }

    static AudioCapture capture(MediaEncoderImpl e) {
        // Runnable::run as the executor makes the capture's executor work run inline on the test
        // thread.
        return new AudioCapture(settings(null), e, Runnable::run);
    }

    static InputBufferEntry feed(MediaEncoderImpl e, int size) {
        var b = new InputBufferEntry(e, ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()));
        // Completes the encoder's first pending buffer request with b, as if the encoder had
        // handed out that buffer.
        e.pendingBuffers.iterator().next().set(b);
        return b;
    }

    static void source() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInDirectBuffer(ByteBuffer b, int n, boolean k) {
                // Writes two native-order samples, -16384 then 8192, only when both fit, and
                // always reports a full read.
                if (n > 3) {
                    b.order(ByteOrder.nativeOrder()).putShort(0, (short) -16384).putShort(2, (short) 8192);
                }
                return n;
            }
        });
    }

    @After
    public void clear() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void defaultSettings() {
        for (int[] c : new int[][] {{48000, 44100}, {16000, 16000}, {0, 44100}}) {
            var s = settings(c[0] == 0 ? null : new Rational(c[0], 1));
            // Both rates are expected to be 44100 with no cap or a cap of 48000, and to equal a
            // lower cap such as 16000.
            assertArrayEquals(new int[] {5, 2, 1, c[1], c[1]},
                    new int[] {s.audioSource, s.audioFormat, s.channelCount, s.captureSampleRate, s.encodeSampleRate});
        }
    }

    @Test
    public void capture() {
        source();
        var e = encoder(3);
        var c = capture(e);
        long t0 = System.nanoTime() / 1000;
        c.start();
        long t1 = System.nanoTime() / 1000;
        assertEquals(3, e.submitted.size());
        for (var b : e.submitted) {
            assertEquals(4096, b.byteBuffer.remaining());
            assertEquals(-16384, b.byteBuffer.getShort(0));
            assertTrue(b.presentationTimeUs >= t0 && b.presentationTimeUs <= t1);
        }
        // The larger magnitude, 16384, over 32767 gives about 0.50002; the 8192 sample would give
        // half of that.
        assertEquals(16384.0 / 32767, c.amplitude, 1e-9);
        // After three buffers are filled, one further request is expected to stay pending.
        assertEquals(1, e.pendingBuffers.size());
    }

    @Test
    public void mutedStaleAndEmpty() {
        source();
        var e = encoder(0);
        var c = capture(e);
        c.muted = true;
        c.start();
        // A muted capture is expected to zero the fed buffer rather than copy the source into it.
        assertEquals(0, feed(e, 64).byteBuffer.getInt(0));
        var s = new InputBufferEntry(e, ByteBuffer.allocateDirect(64));
        // A buffer arriving through a dispatcher tied to another encoder is expected to be
        // terminated, leaving e's pending request untouched.
        new CameraCallbackDispatcher(c, 7, encoder(1)).onSuccess(s);
        assertTrue(s.terminated.get());
        assertEquals(1, e.pendingBuffers.size());
        // A zero-capacity buffer is terminated, not submitted, so the count stays at the muted
        // buffer.
        assertTrue(feed(e, 0).terminated.get());
        assertEquals(1, e.submitted.size());
        assertEquals(1, e.pendingBuffers.size());
    }

    @Test
    public void deviceStreamFailure() {
        var e = encoder(0);
        var c = capture(e);
        // Releasing the record makes start fail, and the maximal interval blocks every retry.
        c.deviceStream.audioRecord.release();
        c.retryIntervalNs = Long.MAX_VALUE;
        c.start();
        long f = c.lastStartFailureNs;
        assertTrue(c.inSilentState && c.silentStream.active.get() && f > 0);
        feed(e, 64);
        assertEquals(f, c.lastStartFailureNs);
        c.retryIntervalNs = 0;
        feed(e, 64);
        // With a zero interval the next buffer triggers a retry that fails again and records a
        // later time; the silent stream still fills both buffers.
        assertTrue(c.inSilentState && c.lastStartFailureNs > f);
        assertEquals(2, e.submitted.size());
    }
}
