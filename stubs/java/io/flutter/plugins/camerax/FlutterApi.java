// Stand-in for the Flutter camerax plugin: a Flutter API that sends on its binary messenger.
package io.flutter.plugins.camerax;

import messagecodec.BinaryPort;

public final class FlutterApi {
    public final BinaryPort binaryMessenger;

    public FlutterApi(BinaryPort binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }
}
