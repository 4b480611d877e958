/*
 * Checked exception for an audio stream that could not be started.
 */
package audio;

public final class AudioStreamFailure extends Exception {
    public AudioStreamFailure(String message) {
        super(message);
    }
}
