// Stand-in for the Flutter camerax plugin: the plugin's message codec.
package io.flutter.plugins.camerax;

import messagecodec.DefaultCodec;

public final class LiveDataFlutterApiCodec extends DefaultCodec {
    public static final LiveDataFlutterApiCodec INSTANCE = new LiveDataFlutterApiCodec();
}
