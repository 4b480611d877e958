// Stand-in for the Flutter camerax plugin: a host API's Flutter side.
package io.flutter.plugins.camerax;

import messagecodec.BinaryPort;

public final class j {
    public final BinaryPort a;

    public j(BinaryPort a) {
        this.a = a;
    }
}
