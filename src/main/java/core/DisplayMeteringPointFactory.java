/*
 * Turns screen coordinates into normalized focus points that follow the display's rotation and the
 * camera's lens facing.
 */
package core;

import android.view.Display;
import android.view.Surface;

import impl.CameraInfoCore;

public final class DisplayMeteringPointFactory {
    private final Display display;
    private final int extent;
    private final CameraInfoCore cameraInfo;

    public DisplayMeteringPointFactory(Display display, int extent, CameraInfoCore cameraInfo) {
        this.display = display;
        this.extent = extent;
        this.cameraInfo = cameraInfo;
    }

    /** Normalizes x and y by the extent, turns them by the display rotation and mirrors x for a front camera. */
    public FocusPoint createPoint(float x, float y, float size) {
        // This is float division, so an extent of zero gives infinite or NaN coordinates rather
        // than an exception.
        float nx = x / extent;
        float ny = y / extent;
        float px;
        float py;
        // Example: extent 1000, x 250 and y 100 give nx 0.25 and ny 0.1. At ROTATION_90 that
        // becomes px 0.1 and py 0.75, and a front camera then turns px into 0.9. ROTATION_0 and
        // any other value fall to the default.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                px = ny;
                py = 1 - nx;
                break;
            case Surface.ROTATION_180:
                px = 1 - nx;
                py = 1 - ny;
                break;
            case Surface.ROTATION_270:
                px = 1 - ny;
                py = nx;
                break;
            default:
                px = nx;
                py = ny;
        }
        if (cameraInfo.getLensFacing() == 0) {
            px = 1 - px;
        }
        return new FocusPoint(px, py, size);
    }
}
