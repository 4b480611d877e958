// Stand-in for the Flutter engine's platform view delegate.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformViewsAccessibilityDelegate {
    View getPlatformViewById(int id);

    boolean usesVirtualDisplay(int id);

    void attachAccessibilityBridge(io.flutter.view.AccessibilityBridge bridge);

    void detachAccessibilityBridge();
}
