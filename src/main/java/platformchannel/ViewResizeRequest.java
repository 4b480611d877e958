/*
 * Carries a platform view's id and its requested new width and height as doubles.
 */
package platformchannel;

public final class ViewResizeRequest {
    public final int viewId;
    public final double newWidth;
    public final double newHeight;

    public ViewResizeRequest(int viewId, double newWidth, double newHeight) {
        this.viewId = viewId;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }
}
