/*
 * An image capture use case with its options, flash mode, screen flash holder and bound camera.
 * flashMode is read from the options once; applyFlashMode writes the current field back under
 * FLASH_MODE.
 */
package core;

import impl.CaptureConfigOptions;
import impl.MutableOptions;

public final class ImageCaptureUseCase {
    public final Object lock = new Object();
    public final int captureMode;
    public final MutableOptions options;
    public int flashMode;
    public final ScreenFlashWrapper screenFlashWrapper = new ScreenFlashWrapper();
    public BoundCamera camera;

    public ImageCaptureUseCase(int captureMode, MutableOptions options) {
        this.captureMode = captureMode;
        this.options = options;
        // Passes 2 to retrieveOption and unboxes the result as an Integer, so later changes to the
        // option do not update flashMode.
        this.flashMode = (Integer) options.retrieveOption(CaptureConfigOptions.FLASH_MODE, 2);
    }

    public BoundCamera getBoundCamera() {
        return camera;
    }

    public void applyFlashMode() {
        options.insertOption(CaptureConfigOptions.FLASH_MODE, flashMode);
    }

    public static final class ScreenFlashWrapper {
        /** Null until the host sets one. */
        public Object screenFlash;
    }
}
