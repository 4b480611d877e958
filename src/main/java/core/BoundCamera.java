/*
 * Ties a bound camera to its CameraInfoCore, which getCameraInfo returns unchanged.
 */
package core;

import impl.CameraInfoCore;

public final class BoundCamera {
    private final CameraInfoCore cameraInfo;

    public BoundCamera(CameraInfoCore cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CameraInfoCore getCameraInfo() {
        return cameraInfo;
    }
}
