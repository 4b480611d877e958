// Stand-in for the Flutter engine's platform views channel handler: a map of view id to View.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import platformchannel.PlatformViewHandler;
import platformchannel.ViewCreationRequest;
import platformchannel.ViewResizeRequest;
import platformchannel.ViewTouchEvent;

import results.ResizeResultCallback;

public final class ViewRegistry implements PlatformViewHandler {
    private final Context context;
    public final Map<Integer, View> views = new HashMap<>();
    public final Set<Integer> textureViews = new HashSet<>();
    public ViewTouchEvent lastTouch;
    /** Its controller. */
    public PlatformViewsController controller;

    public ViewRegistry(Context context) {
        this.context = context;
    }

    @Override
    public void createForPlatformViewLayer(ViewCreationRequest request) {
        // Makes a plain View whatever the request names, while Flutter builds the view from a
        // registered factory.
        views.put(request.viewId, new View(context));
    }

    @Override
    public long createForTextureLayer(ViewCreationRequest request) {
        views.put(request.viewId, new View(context));
        textureViews.add(request.viewId);
        return request.viewId;
    }

    @Override
    public void dispose(int viewId) {
        views.remove(viewId);
        textureViews.remove(viewId);
    }

    @Override
    public void offset(int viewId, double x, double y) {
        views.get(viewId).setX((float) x);
        views.get(viewId).setY((float) y);
    }

    @Override
    public void resize(ViewResizeRequest request, ResizeResultCallback onComplete) {
        // Takes the sizes as pixels with no density scaling, unlike Flutter, which converts from
        // logical pixels.
        int width = (int) request.newWidth;
        int height = (int) request.newHeight;
        views.get(request.viewId).layout(0, 0, width, height);
        onComplete.onResized(width, height);
    }

    @Override
    public void onTouch(ViewTouchEvent touch) {
        // Only keeps the event, while Flutter turns it into a MotionEvent for the view.
        lastTouch = touch;
    }

    @Override
    public void setDirection(int viewId, int direction) {
        views.get(viewId).setLayoutDirection(direction);
    }

    @Override
    public void clearFocus(int viewId) {
        views.get(viewId).clearFocus();
    }

    @Override
    public void setSyncToNativeHierarchy(boolean yes) {
        controller.synchronizeToNativeViewHierarchy = yes;
    }
}
