// Stand-in for the Flutter engine's accessibility bridge.
package io.flutter.view;

/**
 * Empty here, unlike Flutter's bridge, which builds the accessibility tree from semantics updates.
 */
public class AccessibilityBridge {
}
