package app.camerax;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.flutter.plugin.platform.PlatformViewsController2;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugins.camerax.*;

import messagecodec.BinaryPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platformchannel.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final PlatformViewsController2 s = new PlatformViewsController2(context);
    final PlatformViewsController t = new PlatformViewsController(context);
    final CameraCallbackDispatcher d = new CameraCallbackDispatcher(s, 1, t);

    @Test
    public void callsReachTheControllerThatHoldsTheView() {
        context.getApplicationInfo().flags |= 1 << 22; // FLAG_SUPPORTS_RTL
        s.channelHandler.createForPlatformViewLayer(new ViewCreationRequest(1));
        assertEquals(2, d.createForTextureLayer(new ViewCreationRequest(2)));
        d.createForPlatformViewLayer(new ViewCreationRequest(3));
        s.channelHandler.createForPlatformViewLayer(new ViewCreationRequest(4));
        t.channelHandler.createForTextureLayer(new ViewCreationRequest(4));
        View v1 = s.getPlatformViewById(1);
        View v2 = t.getPlatformViewById(2);
        assertSame(v1, d.getPlatformViewById(1));
        assertSame(v2, d.getPlatformViewById(2));
        assertSame(s.getPlatformViewById(4), d.getPlatformViewById(4));
        assertTrue(d.usesVirtualDisplay(2));
        assertFalse(d.usesVirtualDisplay(3));
        assertFalse(d.usesVirtualDisplay(4));

        d.resize(new ViewResizeRequest(1, 5, 5), null);
        int[] resized = new int[2];
        d.resize(new ViewResizeRequest(2, 7, 8), (w, h) -> {
            resized[0] = w;
            resized[1] = h;
        });
        d.offset(1, 3, 4);
        d.offset(2, 3, 4);
        d.setDirection(1, View.LAYOUT_DIRECTION_RTL);
        d.setDirection(2, View.LAYOUT_DIRECTION_RTL);
        assertArrayEquals(new int[] {7, 8}, resized);
        assertEquals(0, v1.getWidth());
        assertEquals(0, v1.getX(), 0);
        assertEquals(3, v2.getX(), 0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, v1.getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, v2.getLayoutDirection());

        ViewTouchEvent e1 = new ViewTouchEvent(1);
        ViewTouchEvent e2 = new ViewTouchEvent(2);
        d.onTouch(e1);
        d.onTouch(e2);
        assertSame(e1, s.channelHandler.lastTouch);
        assertSame(e2, t.channelHandler.lastTouch);

        io.flutter.view.AccessibilityBridge bridge = new io.flutter.view.AccessibilityBridge();
        d.setSyncToNativeHierarchy(true);
        d.attachAccessibilityBridge(bridge);
        assertTrue(t.synchronizeToNativeViewHierarchy);
        assertSame(bridge, s.accessibilityEventsDelegate.accessibilityBridge);
        assertSame(bridge, t.accessibilityEventsDelegate.accessibilityBridge);
        d.detachAccessibilityBridge();
        assertNull(s.accessibilityEventsDelegate.accessibilityBridge);
        assertNull(t.accessibilityEventsDelegate.accessibilityBridge);

        d.dispose(1);
        d.dispose(2);
        assertEquals("[4] [3, 4]", s.channelHandler.views.keySet() + " " + t.channelHandler.views.keySet());
    }

    @Test
    public void textInputListenerTakesTheSlot() {
        View view = new View(context);
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        tasks.ListenerSlot slot = new tasks.ListenerSlot();
        CameraCallbackDispatcher listener = new CameraCallbackDispatcher(view, imm, slot);
        assertSame(listener, slot.listener);
        assertSame(view, listener.target);
        assertSame(imm, listener.owner);
    }

    @Test
    public void hostApisBuildTheirParts() {
        InstanceManager im = new InstanceManager();
        BinaryPort port = (channel, message, reply) -> { };
        Activity activity = new Activity();
        CameraCallbackDispatcher nested = (CameraCallbackDispatcher) new CameraCallbackDispatcher(port, im, 17).target;
        assertEquals(20, nested.role);
        assertSame(im, nested.owner);
        assertSame(port, ((FlutterApi) nested.target).binaryMessenger);
        bridge.HostState host = (bridge.HostState) new CameraCallbackDispatcher(port, im, activity).target;
        assertSame(activity, host.activity);
        assertSame(im, host.instanceManager);
        assertSame(port, host.messenger);
        assertEquals(".foo", new CameraCallbackDispatcher(port, "foo").target);
        assertEquals("", new CameraCallbackDispatcher(port, "").target);
        assertTrue(new CameraCallbackDispatcher(port, im, 18).target instanceof FlutterApi);
        assertTrue(new CameraCallbackDispatcher(port, im, 16).target instanceof MessengerHolder);
        assertTrue(new CameraCallbackDispatcher(im, 22).target instanceof shared.ProxyFactory);
        assertTrue(new CameraCallbackDispatcher(im, 1).target instanceof DisplayProvider);
        assertSame(activity, ((holders.ActivityHolder) new CameraCallbackDispatcher(im, activity).target).activity);
    }
}
