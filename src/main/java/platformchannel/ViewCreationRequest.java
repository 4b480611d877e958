/*
 * Carries the id of a platform view to create.
 */
package platformchannel;

public final class ViewCreationRequest {
    public final int viewId;

    public ViewCreationRequest(int viewId) {
        this.viewId = viewId;
    }
}
