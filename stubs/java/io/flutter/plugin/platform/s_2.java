// Stand-in for the Flutter engine's virtual display controller of platform views.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

public final class s_2 {
    public final ViewRegistry H;
    public final BridgeHolder z = new BridgeHolder();

    public s_2(Context context) {
        H = new ViewRegistry(context);
    }

    public View n(int id) {
        return H.views.get(id);
    }

    public void r() {
        z.a = null;
    }
}
