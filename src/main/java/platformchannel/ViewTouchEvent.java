/*
 * Carries the id of the platform view a touch targets.
 */
package platformchannel;

public final class ViewTouchEvent {
    public final int viewId;

    public ViewTouchEvent(int viewId) {
        this.viewId = viewId;
    }
}
