// Stand-in for the Flutter camerax plugin: the plugin's message codec.
package io.flutter.plugins.camerax;

import messagecodec.DefaultCodec;

public final class v_2 extends DefaultCodec {
    public static final v_2 i = new v_2();
}
