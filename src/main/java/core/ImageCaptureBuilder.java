/*
 * Collects options in mutableConfig and builds an ImageCaptureUseCase that shares that same
 * options object, so later edits to mutableConfig reach the built use case.
 */
package core;

import impl.MutableOptions;

public final class ImageCaptureBuilder {
    public final MutableOptions mutableConfig = new MutableOptions();
    private final int captureMode;

    public ImageCaptureBuilder(int captureMode) {
        this.captureMode = captureMode;
    }

    public ImageCaptureUseCase build() {
        return new ImageCaptureUseCase(captureMode, mutableConfig);
    }
}
