/*
 * Three lifecycle states for an encoder session: initializing, ready and released.
 */
package app.camerax;

public enum EncoderSessionState {
    INITIALIZING,
    READY,
    RELEASED
}
