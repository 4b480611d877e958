// Stand-in for the Flutter camerax plugin: the live data type message.
package io.flutter.plugins.camerax;

import java.io.Serializable;

public final class G_2 implements Serializable {
    public F_2 a;
}
