/*
 * One recording's output options, its finalization result, and the events stored for it.
 */
package app.camerax;

import java.util.ArrayList;
import java.util.List;

public final class RecordingEntry {
    public final RecordingOutputOptions outputOptions;
    public final List<Object> events = new ArrayList<>();
    /** -1 until the recording is finalized. */
    public int errorCode = -1;
    public Throwable errorCause;
    /** Set when the recording is to go on when the video encoder is configured again. */
    public boolean persistent;

    public RecordingEntry(RecordingOutputOptions outputOptions) {
        this.outputOptions = outputOptions;
    }

    /**
     * Only events passed with notify true are kept, in arrival order, in a list that is not
     * synchronized.
     */
    public void updateEvent(Object event, boolean notify) {
        if (notify) {
            events.add(event);
        }
    }
}
