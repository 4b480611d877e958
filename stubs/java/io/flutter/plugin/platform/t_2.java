// Stand-in for the Flutter engine's hybrid composition controller of platform views.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

public final class t_2 {
    public final ViewRegistry O;
    public final BridgeHolder A = new BridgeHolder();
    public boolean J;

    public t_2(Context context) {
        O = new ViewRegistry(context);
        O.t = this;
    }

    public View n(int id) {
        return O.views.get(id);
    }

    /** True for views made for a texture layer. */
    public boolean l(int id) {
        return O.textureViews.contains(id);
    }

    public void r() {
        A.a = null;
    }
}
