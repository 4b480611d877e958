// Stand-in for the Flutter camerax plugin: the surface producer's callback for one surface request.
package io.flutter.plugins.camerax;

import core.SurfaceRequestHandle;
import io.flutter.view.TextureRegistry;

public final class SurfaceProducerCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final SurfaceRequestHandle surfaceRequest;

    public SurfaceProducerCallback(SurfaceRequestHandle surfaceRequest) {
        this.surfaceRequest = surfaceRequest;
    }
}
