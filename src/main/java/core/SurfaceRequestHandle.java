/*
 * A request for a surface of a fixed resolution, and the reply the provider fills in.
 */
package core;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequestHandle {
    public final Size resolution;
    public Surface surface;
    public Executor executor;
    public Consumer<Integer> resultListener;

    public SurfaceRequestHandle(Size resolution) {
        this.resolution = resolution;
    }

    /**
     * surface, executor and resultListener stay null until this is called, and a second call
     * replaces all three.
     */
    public void provideSurface(Surface surface, Executor executor, Consumer<Integer> resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }
}
