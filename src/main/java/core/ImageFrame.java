/*
 * An image frame made of planes; getPlanes returns the same array it was given.
 */
package core;

public final class ImageFrame {
    private final ImagePlane[] planes;

    public ImageFrame(ImagePlane[] planes) {
        this.planes = planes;
    }

    public ImagePlane[] getPlanes() {
        return planes;
    }
}
