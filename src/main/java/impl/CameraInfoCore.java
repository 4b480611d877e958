/*
 * Holds a camera's lens facing, which is set once at construction.
 */
package impl;

public final class CameraInfoCore {
    private final int lensFacing;

    /** 0 front, 1 back. */
    public CameraInfoCore(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}
