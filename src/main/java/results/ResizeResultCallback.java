/*
 * Receives the width and height a resize ended with, as ints.
 */
package results;

public interface ResizeResultCallback {
    void onResized(int width, int height);
}
