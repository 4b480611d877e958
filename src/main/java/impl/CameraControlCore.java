/*
 * Base camera control whose getImplementation returns the object itself.
 */
package impl;

public class CameraControlCore {
    public CameraControlCore getImplementation() {
        return this;
    }
}
