// Stand-in for the Flutter camerax plugin: the surface producer's callback for one surface request.
package io.flutter.plugins.camerax;

import core.SurfaceRequestHandle;
import io.flutter.view.TextureRegistry;

public final class b0_2 implements TextureRegistry.SurfaceProducer.Callback {
    public final SurfaceRequestHandle a;

    public b0_2(SurfaceRequestHandle a) {
        this.a = a;
    }
}
