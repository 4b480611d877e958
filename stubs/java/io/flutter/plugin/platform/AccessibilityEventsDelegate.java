// Stand-in for the Flutter engine's accessibility events delegate: holds the attached accessibility bridge.
package io.flutter.plugin.platform;

public final class AccessibilityEventsDelegate {
    public io.flutter.view.AccessibilityBridge accessibilityBridge;
}
