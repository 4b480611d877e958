/*
 * Extends CameraControlCore with its own MutableOptions, which is created empty for each instance.
 */
package camera2;

import impl.CameraControlCore;
import impl.MutableOptions;

public final class Camera2ControlImpl extends CameraControlCore {
    /** The capture-request options that Camera2 interop adds. */
    public final MutableOptions camera2Control = new MutableOptions();
}
