// Stand-in for the Flutter camerax plugin: a size message: width a, height b.
package io.flutter.plugins.camerax;

public final class P_2 {
    public Long a;
    public Long b;
}
