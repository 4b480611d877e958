// Stand-in for the Flutter camerax plugin: a Flutter API that sends on the messenger a.
package io.flutter.plugins.camerax;

import messagecodec.BinaryPort;

public final class u_2 {
    public final BinaryPort a;

    public u_2(BinaryPort a) {
        this.a = a;
    }
}
