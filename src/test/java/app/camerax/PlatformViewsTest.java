/*
 * Checks CameraCallbackDispatcher over two platform view controllers, plus two more of its uses.
 * Per-view calls are expected to reach the controller that holds the view id, and controller2 is
 * asked first when both hold it. Creation through the dispatcher goes to controller, while the
 * accessibility bridge reaches both controllers. Other constructors make it a text input listener
 * that registers itself in a slot, or a holder of host API parts chosen by a role number or an
 * argument type.
 */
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
    final PlatformViewsController2 controller2 = new PlatformViewsController2(context);
    final PlatformViewsController controller = new PlatformViewsController(context);
    final CameraCallbackDispatcher delegate = new CameraCallbackDispatcher(controller2, 1, controller);

    @Test
    public void callsReachTheControllerThatHoldsTheView() {
        // Lets the setDirection calls below take RTL effect.
        context.getApplicationInfo().flags |= 1 << 22; // FLAG_SUPPORTS_RTL
        controller2.channelHandler.createForPlatformViewLayer(new ViewCreationRequest(1));
        // The stub handler returns the view id as the texture id, so 2 comes back.
        assertEquals(2, delegate.createForTextureLayer(new ViewCreationRequest(2)));
        // This view lands in controller, as the final key sets show.
        delegate.createForPlatformViewLayer(new ViewCreationRequest(3));
        controller2.channelHandler.createForPlatformViewLayer(new ViewCreationRequest(4));
        // View 4 now exists in both controllers, and only controller marks it as a texture view.
        controller.channelHandler.createForTextureLayer(new ViewCreationRequest(4));
        View v1 = controller2.getPlatformViewById(1);
        View v2 = controller.getPlatformViewById(2);
        assertSame(v1, delegate.getPlatformViewById(1));
        assertSame(v2, delegate.getPlatformViewById(2));
        // When both controllers hold view 4, controller2's view wins.
        assertSame(controller2.getPlatformViewById(4), delegate.getPlatformViewById(4));
        assertTrue(delegate.usesVirtualDisplay(2));
        assertFalse(delegate.usesVirtualDisplay(3));
        // False even though controller marks 4 as a texture view, because controller2 is asked
        // first and holds it.
        assertFalse(delegate.usesVirtualDisplay(4));

        // The test expects view 1 to stay unsized and the null callback never to be used.
        delegate.resize(new ViewResizeRequest(1, 5, 5), null);
        int[] resized = new int[2];
        delegate.resize(new ViewResizeRequest(2, 7, 8), (w, h) -> {
            resized[0] = w;
            resized[1] = h;
        });
        // Only view 2 moves: v1 stays at x 0 while v2 goes to x 3.
        delegate.offset(1, 3, 4);
        delegate.offset(2, 3, 4);
        delegate.setDirection(1, View.LAYOUT_DIRECTION_RTL);
        delegate.setDirection(2, View.LAYOUT_DIRECTION_RTL);
        assertArrayEquals(new int[] {7, 8}, resized);
        assertEquals(0, v1.getWidth());
        assertEquals(0, v1.getX(), 0);
        assertEquals(3, v2.getX(), 0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, v1.getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, v2.getLayoutDirection());

        ViewTouchEvent e1 = new ViewTouchEvent(1);
        ViewTouchEvent e2 = new ViewTouchEvent(2);
        delegate.onTouch(e1);
        delegate.onTouch(e2);
        // Each touch reaches the handler of the controller that holds its view.
        assertSame(e1, controller2.channelHandler.lastTouch);
        assertSame(e2, controller.channelHandler.lastTouch);

        io.flutter.view.AccessibilityBridge bridge = new io.flutter.view.AccessibilityBridge();
        // Expected to set synchronizeToNativeViewHierarchy on controller only.
        delegate.setSyncToNativeHierarchy(true);
        delegate.attachAccessibilityBridge(bridge);
        assertTrue(controller.synchronizeToNativeViewHierarchy);
        assertSame(bridge, controller2.accessibilityEventsDelegate.accessibilityBridge);
        assertSame(bridge, controller.accessibilityEventsDelegate.accessibilityBridge);
        delegate.detachAccessibilityBridge();
        assertNull(controller2.accessibilityEventsDelegate.accessibilityBridge);
        assertNull(controller.accessibilityEventsDelegate.accessibilityBridge);

        // Each dispose removes the view from its own controller, leaving views 3 and 4.
        delegate.dispose(1);
        delegate.dispose(2);
        assertEquals("[4] [3, 4]", controller2.channelHandler.views.keySet() + " " + controller.channelHandler.views.keySet());
    }

    @Test
    public void textInputListenerTakesTheSlot() {
        View view = new View(context);
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        tasks.ListenerSlot slot = new tasks.ListenerSlot();
        // The constructor registers the new listener in the slot, keeping the view as target and
        // the input method manager as owner.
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
        // Role 17 builds a nested dispatcher of role 20 whose target is a FlutterApi on the same
        // port.
        CameraCallbackDispatcher nested = (CameraCallbackDispatcher) new CameraCallbackDispatcher(port, im, 17).target;
        assertEquals(20, nested.role);
        assertSame(im, nested.owner);
        assertSame(port, ((FlutterApi) nested.target).binaryMessenger);
        bridge.HostState host = (bridge.HostState) new CameraCallbackDispatcher(port, im, activity).target;
        assertSame(activity, host.activity);
        assertSame(im, host.instanceManager);
        assertSame(port, host.messenger);
        // A non-empty suffix gets a leading dot, while an empty one stays empty.
        assertEquals(".foo", new CameraCallbackDispatcher(port, "foo").target);
        assertEquals("", new CameraCallbackDispatcher(port, "").target);
        // With a port, roles 18 and 16 give a FlutterApi and a MessengerHolder. With only the
        // manager, 22 gives a ProxyFactory and 1 gives a DisplayProvider.
        assertTrue(new CameraCallbackDispatcher(port, im, 18).target instanceof FlutterApi);
        assertTrue(new CameraCallbackDispatcher(port, im, 16).target instanceof MessengerHolder);
        assertTrue(new CameraCallbackDispatcher(im, 22).target instanceof shared.ProxyFactory);
        assertTrue(new CameraCallbackDispatcher(im, 1).target instanceof DisplayProvider);
        assertSame(activity, ((holders.ActivityHolder) new CameraCallbackDispatcher(im, activity).target).activity);
    }
}
