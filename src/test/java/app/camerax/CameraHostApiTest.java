/*
 * Robolectric tests of the host-side camera API reached through CameraCallbackDispatcher, whose
 * constructor arguments choose what each instance serves. A fake BinaryPort records each outgoing
 * channel and decoded message list and replies null. An InstanceManager maps numeric ids to
 * objects, and a Result records successes and errors in order. The tests then check the stored
 * instances, the messages sent and the recorded results.
 */
package app.camerax;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Size;
import android.view.Display;
import android.view.Surface;

import androidx.lifecycle.LiveData;

import camera2.Camera2ControlImpl;

import com.google.common.util.concurrent.SettableFuture;

import core.*;

import impl.*;

import io.flutter.plugins.camerax.*;
import io.flutter.view.TextureRegistry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import messagecodec.BinaryPort;
import messagecodec.DefaultCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import resolution.*;

@RunWith(RobolectricTestRunner.class)
public class CameraHostApiTest {
    final InstanceManager im = new InstanceManager();
    final List<String> channels = new ArrayList<>();
    final List<List<?>> messages = new ArrayList<>();
    /**
     * Decodes with a fresh DefaultCodec, so each message is checked as the List the sender built.
     */
    final BinaryPort port = (channel, message, reply) -> {
        channels.add(channel);
        messages.add((List<?>) new DefaultCodec().decodeMessage(message));
        reply.accept(null);
    };
    final List<Object> results = new ArrayList<>();
    /**
     * Errors are stored as the Throwable itself, so a null entry can come only from success(null).
     */
    final Result result = new Result() {
        public void success(Object r) {
            results.add(r);
        }

        public void error(Throwable t) {
            results.add(t);
        }
    };

    @Test
    public void surfaceRequestGetsTheProducersSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        int[] size = new int[2];
        Object[] callback = new Object[1];
        SurfaceRequestHandle request = new SurfaceRequestHandle(new Size(640, 480));
        // The SurfaceProducer fake records the size and callback it is given and always hands out
        // the same surface.
        new CameraCallbackDispatcher(null, 1, new TextureRegistry.SurfaceProducer() {
            public void setCallback(Callback c) {
                callback[0] = c;
            }

            public void setSize(int w, int h) {
                size[0] = w;
                size[1] = h;
            }

            public Surface getSurface() {
                return surface;
            }
        }).onSurfaceRequested(request);
        // The producer is expected to be sized to the request's 640 by 480 resolution.
        assertArrayEquals(new int[] {640, 480}, size);
        assertSame(request, ((SurfaceProducerCallback) callback[0]).surfaceRequest);
        assertSame(surface, request.surface);
        assertNotNull(request.executor);
        // Reporting a result for the request is expected to release the producer's surface, so it
        // is no longer valid.
        request.resultListener.accept(0);
        assertFalse(surface.isValid());
    }

    @Test
    public void imageCaptureTakesGivenOptionsAndFlashModeRules() {
        // Built with 16, this dispatcher serves the image capture calls below.
        CameraCallbackDispatcher api = new CameraCallbackDispatcher(port, im, 16);
        ResolutionSelectorHandle selector = new ResolutionSelectorHandle(ResolutionStrategyHandle.HIGHEST_AVAILABLE);
        im.addDartCreatedInstance(5L, selector);
        // Id 1 gets rotation 3, flash mode 0 and the selector stored at id 5; id 2 gets no options
        // at all.
        api.bindImageCapture(1L, 3L, 0L, 5L);
        api.bindImageCapture(2L, null, null, null);
        ImageCaptureUseCase given = (ImageCaptureUseCase) im.getInstance(1L);
        ImageCaptureUseCase plain = (ImageCaptureUseCase) im.getInstance(2L);
        assertEquals(3, given.options.retrieveOption(OutputConfigOptions.TARGET_ROTATION, null));
        assertSame(selector, given.options.retrieveOption(OutputConfigOptions.RESOLUTION_SELECTOR, null));
        assertEquals(0, given.flashMode);
        assertNull(plain.options.retrieveOption(OutputConfigOptions.TARGET_ROTATION, null));
        // With no flash mode given, the use case is expected to start at mode 2.
        assertEquals(2, plain.flashMode);
        // A selector id that was never stored fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> api.bindImageCapture(3L, null, null, 99L));

        // A valid mode is written into the use case's options under FLASH_MODE.
        api.setFlashMode(1L, 1L);
        assertEquals(1, given.options.retrieveOption(CaptureConfigOptions.FLASH_MODE, null));
        // Mode 3 is refused while no screen flash is set, and refused again for a camera built
        // from CameraInfoCore(1). It is accepted only with a screen flash and CameraInfoCore(0).
        assertThrows(IllegalArgumentException.class, () -> api.setFlashMode(1L, 3L));
        given.screenFlashWrapper.screenFlash = new Object();
        given.camera = new BoundCamera(new CameraInfoCore(1));
        assertThrows(IllegalArgumentException.class, () -> api.setFlashMode(1L, 3L));
        given.camera = new BoundCamera(new CameraInfoCore(0));
        api.setFlashMode(1L, 3L);
        assertEquals(3, given.flashMode);
        // Unknown modes fail with a message naming the value.
        assertEquals("Invalid flash mode: 7", assertThrows(IllegalArgumentException.class, () -> api.setFlashMode(1L, 7L)).getMessage());
    }

    @Test
    public void cameraControlsResolveOrThrow() {
        CameraCallbackDispatcher api = new CameraCallbackDispatcher(port, im, 16);
        Camera2ControlImpl camera2 = new Camera2ControlImpl();
        im.addDartCreatedInstance(1L, camera2);
        im.addDartCreatedInstance(2L, new CameraControlCore());
        // The control stored at id 1 comes back as is, and an unknown id fails with
        // NullPointerException.
        assertSame(camera2, api.getCameraControl(1L));
        assertThrows(NullPointerException.class, () -> api.getCameraControl(9L));
        // Stores control 1's camera2Control under id 3; a plain CameraControlCore is refused with
        // IllegalArgumentException.
        api.bindCamera2Control(3L, 1L);
        assertSame(camera2.camera2Control, im.getInstance(3L));
        assertThrows(IllegalArgumentException.class, () -> api.bindCamera2Control(4L, 2L));
    }

    @Test
    public void resolutionStrategyNeedsABoundSizeForARule() {
        CameraCallbackDispatcher api = new CameraCallbackDispatcher(port, im, 16);
        ResolutionInfo size = new ResolutionInfo();
        size.width = 1920L;
        size.height = 1080L;
        // A 1920 by 1080 bound with rule 1 is kept as a Size plus the rule, and null for both
        // stores the shared HIGHEST_AVAILABLE instance itself.
        api.setResolutionStrategy(1L, size, 1L);
        api.setResolutionStrategy(2L, null, null);
        ResolutionStrategyHandle strategy = (ResolutionStrategyHandle) im.getInstance(1L);
        assertEquals(new Size(1920, 1080), strategy.boundSize);
        assertEquals(1, strategy.fallbackRule);
        assertSame(ResolutionStrategyHandle.HIGHEST_AVAILABLE, im.getInstance(2L));
        // A rule without a bound size is refused.
        assertThrows(IllegalArgumentException.class, () -> api.setResolutionStrategy(3L, null, 1L));
    }

    @Test
    public void meteringPointIsTurnedAndMirrored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        CameraCallbackDispatcher api = new CameraCallbackDispatcher(im, 1);
        // Robolectric's activity context holds no display of its own.
        ((DisplayProvider) api.target).context = activity.createDisplayContext(display);
        im.addDartCreatedInstance(1L, new CameraInfoCore(1));
        im.addDartCreatedInstance(2L, new CameraInfoCore(0));
        // Camera 1 at the display's starting rotation, with no size given, is expected to leave
        // the point unchanged and use size 0.15.
        api.createMeteringPoint(10L, 0.2, 0.3, null, 1L);
        // The rotation changes between the calls, so only the second point sees 90 degrees.
        Shadows.shadowOf(display).setRotation(Surface.ROTATION_90);
        api.createMeteringPoint(11L, 0.2, 0.3, 0.5, 2L);
        FocusPoint plain = (FocusPoint) im.getInstance(10L);
        FocusPoint turned = (FocusPoint) im.getInstance(11L);
        assertArrayEquals(new float[] {0.2f, 0.3f, 0.15f}, new float[] {plain.x, plain.y, plain.size}, 1e-6f);
        // For camera 0 at 90 degrees, x becomes 1 - 0.3 = 0.7 and y becomes 1 - 0.2 = 0.8, and the
        // given size 0.5 is kept.
        assertArrayEquals(new float[] {0.7f, 0.8f, 0.5f}, new float[] {turned.x, turned.y, turned.size}, 1e-6f);
    }

    @Test
    public void planesAreSentOnceInOrder() {
        ImagePlane first = new ImagePlane(ByteBuffer.wrap(new byte[] {1, 2}), 1, 2);
        ImagePlane second = new ImagePlane(ByteBuffer.wrap(new byte[] {3}), 2, 4);
        im.addDartCreatedInstance(7L, new ImageFrame(new ImagePlane[] {first, second}));
        CameraCallbackDispatcher api = new CameraCallbackDispatcher(port, im, 17);
        List<?> ids = api.getPlaneProperties(7L);
        // The ids follow plane order and are the ones the manager holds for each plane.
        assertEquals(Arrays.asList(im.getIdentifierForStrongReference(first), im.getIdentifierForStrongReference(second)), ids);
        // A second call returns the same ids and sends nothing, so two messages remain, one per
        // plane.
        assertEquals(ids, api.getPlaneProperties(7L));
        assertEquals(2, messages.size());
        assertEquals("dev.flutter.pigeon.PlaneProxyFlutterApi.create", channels.get(0));
        // Each create message starts with the plane's id, then its bytes; the second plane's two
        // ints arrive as longs 2 and 4.
        assertEquals(ids.get(0), messages.get(0).get(0));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) messages.get(0).get(1));
        assertEquals(Arrays.asList(2L, 4L), messages.get(1).subList(2, 4));
    }

    @Test
    public void liveDataIsSentOnceWithItsType() {
        CameraCallbackDispatcher api = new CameraCallbackDispatcher(port, im, 18);
        LiveData liveData = new LiveData();
        com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback reply = new com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback(0);
        api.observeLiveData(liveData, LiveDataSupportedType.ZOOM_STATE, reply);
        // Observing the same LiveData again, even with a null type, sends nothing more.
        api.observeLiveData(liveData, null, reply);
        assertEquals(List.of("dev.flutter.pigeon.LiveDataFlutterApi.create"), channels);
        assertEquals(im.getIdentifierForStrongReference(liveData), messages.get(0).get(0));
        assertEquals(LiveDataSupportedType.ZOOM_STATE, ((LiveDataSupportedTypeData) messages.get(0).get(1)).value);
        // A LiveData that is new and has no type fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> api.observeLiveData(new LiveData(), null, reply));
    }

    @Test
    public void focusResultIsSentAndAnswered() {
        CameraCallbackDispatcher host = new CameraCallbackDispatcher(port, im, (Activity) null);
        FocusResult focus = new FocusResult(true);
        for (Object outcome : new Object[] {focus, new CanceledOperationException("canceled"), new IllegalStateException()}) {
            SettableFuture<Object> future = SettableFuture.create();
            // Built on the host's target with 12, this dispatcher turns each future's outcome into
            // a Result call.
            futures.FutureUtils.addCallback(future, new CameraCallbackDispatcher(host.target, 12, result), executors.DirectExecutorHolder.INSTANCE);
            if (outcome instanceof Throwable) {
                future.setException((Throwable) outcome);
            } else {
                future.set(outcome);
            }
        }
        // Only the successful FocusResult is sent, once, as a list holding its id.
        assertEquals(List.of("dev.flutter.pigeon.FocusMeteringResultFlutterApi.create"), channels);
        assertEquals(List.of(im.getIdentifierForStrongReference(focus)), messages.get(0));
        // Success reports that id, a CanceledOperationException reports success with null, and any
        // other failure goes to error.
        assertEquals(im.getIdentifierForStrongReference(focus), results.get(0));
        assertNull(results.get(1));
        assertTrue(results.get(2) instanceof IllegalStateException);
    }

    @Test
    public void clocksGiveMicroseconds() {
        CameraCallbackDispatcher clock = new CameraCallbackDispatcher(null, 1, new ReplyForwarder(null, 0));
        long before = SystemClock.elapsedRealtimeNanos() / 1000;
        long elapsed = clock.getElapsedRealtimeMicros();
        // Each reading must fall between the same clock read just before and just after the call,
        // divided by 1000 to give microseconds.
        assertTrue(before <= elapsed && elapsed <= SystemClock.elapsedRealtimeNanos() / 1000);
        before = System.nanoTime() / 1000;
        long uptime = clock.getUptimeMicros();
        assertTrue(before <= uptime && uptime <= System.nanoTime() / 1000);
    }
}
