// Stand-in for the Flutter engine's holder of the attached accessibility bridge.
package io.flutter.plugin.platform;

public final class BridgeHolder {
    public io.flutter.view.l_2 a;
}
