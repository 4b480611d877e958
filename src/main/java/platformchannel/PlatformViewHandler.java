/*
 * Host-side handler for platform views, each addressed by an integer view id. Texture-layer
 * creation returns a long, and resizing reports the final size through a callback instead of a
 * return value.
 */
package platformchannel;

import results.ResizeResultCallback;

public interface PlatformViewHandler {
    void createForPlatformViewLayer(ViewCreationRequest request);

    long createForTextureLayer(ViewCreationRequest request);

    void dispose(int viewId);

    void offset(int viewId, double x, double y);

    void resize(ViewResizeRequest request, ResizeResultCallback onComplete);

    void onTouch(ViewTouchEvent touch);

    void setDirection(int viewId, int direction);

    void clearFocus(int viewId);

    void setSyncToNativeHierarchy(boolean yes);
}
