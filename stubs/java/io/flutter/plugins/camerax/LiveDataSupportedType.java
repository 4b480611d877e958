// Stand-in for the Flutter camerax plugin: the live data types.
package io.flutter.plugins.camerax;

public enum LiveDataSupportedType {
    CAMERA_STATE,
    ZOOM_STATE
}
