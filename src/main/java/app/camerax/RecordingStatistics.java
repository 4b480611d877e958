/*
 * Carries a recording's elapsed duration in nanoseconds, as RecorderCore.currentStats computes it.
 */
package app.camerax;

public final class RecordingStatistics {
    public final long recordedDurationNanos;

    public RecordingStatistics(long recordedDurationNanos) {
        this.recordedDurationNanos = recordedDurationNanos;
    }
}
