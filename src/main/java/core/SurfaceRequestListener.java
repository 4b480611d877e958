/*
 * Callback that receives each surface request.
 */
package core;

public interface SurfaceRequestListener {
    void onSurfaceRequested(SurfaceRequestHandle request);
}
