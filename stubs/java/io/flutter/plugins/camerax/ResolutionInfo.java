// Stand-in for the Flutter camerax plugin: a size message: width and height.
package io.flutter.plugins.camerax;

public final class ResolutionInfo {
    public Long width;
    public Long height;
}
