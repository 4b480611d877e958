// Stand-in for the Flutter engine's second platform views controller.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

/**
 * Finds platform views by id in its registry, and detaching nulls the delegate's bridge.
 */
public final class PlatformViewsController2 {
    public final ViewRegistry channelHandler;
    public final AccessibilityEventsDelegate accessibilityEventsDelegate = new AccessibilityEventsDelegate();

    public PlatformViewsController2(Context context) {
        channelHandler = new ViewRegistry(context);
    }

    public View getPlatformViewById(int id) {
        return channelHandler.views.get(id);
    }

    public void detachAccessibilityBridge() {
        accessibilityEventsDelegate.accessibilityBridge = null;
    }
}
