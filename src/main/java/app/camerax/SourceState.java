/*
 * Whether the video source is active and streaming, active but not streaming, or inactive.
 */
package app.camerax;

public enum SourceState {
    ACTIVE_STREAMING,
    ACTIVE_NON_STREAMING,
    INACTIVE
}
