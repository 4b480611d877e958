// Stand-in for the Flutter engine's platform views controller.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

public final class PlatformViewsController {
    public final ViewRegistry channelHandler;
    public final AccessibilityEventsDelegate accessibilityEventsDelegate = new AccessibilityEventsDelegate();
    public boolean synchronizeToNativeViewHierarchy;

    public PlatformViewsController(Context context) {
        channelHandler = new ViewRegistry(context);
        channelHandler.controller = this;
    }

    public View getPlatformViewById(int id) {
        return channelHandler.views.get(id);
    }

    /** True for views made for a texture layer. */
    public boolean usesVirtualDisplay(int id) {
        // Counts every texture-layer view as a virtual display, while Flutter answers true only
        // for virtual display views.
        return channelHandler.textureViews.contains(id);
    }

    public void detachAccessibilityBridge() {
        accessibilityEventsDelegate.accessibilityBridge = null;
    }
}
