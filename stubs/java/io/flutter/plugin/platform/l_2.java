// Stand-in for the Flutter engine's platform view delegate.
package io.flutter.plugin.platform;

import android.view.View;

public interface l_2 {
    View n(int id);

    boolean l(int id);

    void g(io.flutter.view.l_2 bridge);

    void r();
}
