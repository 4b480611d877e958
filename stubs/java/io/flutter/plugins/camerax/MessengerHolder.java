// Stand-in for the Flutter camerax plugin: a host API's Flutter side, holding its binary messenger.
package io.flutter.plugins.camerax;

import messagecodec.BinaryPort;

public final class MessengerHolder {
    public final BinaryPort binaryMessenger;

    public MessengerHolder(BinaryPort binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }
}
