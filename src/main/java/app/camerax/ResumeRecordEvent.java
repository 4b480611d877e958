/*
 * An event that pairs a recording's output options with its statistics at the moment it resumes.
 */
package app.camerax;

public final class ResumeRecordEvent {
    public final RecordingOutputOptions outputOptions;
    public final RecordingStatistics recordingStats;

    public ResumeRecordEvent(RecordingOutputOptions outputOptions, RecordingStatistics recordingStats) {
        this.outputOptions = outputOptions;
        this.recordingStats = recordingStats;
    }
}
