package app.camerax;

import java.util.ArrayList;
import java.util.List;

public final class RecordingEntry {
    public final RecordingOutputOptions outputOptions;
    public final List<Object> events = new ArrayList<>();
    /** -1 until the recording is finalized. */
    public int errorCode = -1;
    public Throwable errorCause;

    public RecordingEntry(RecordingOutputOptions outputOptions) {
        this.outputOptions = outputOptions;
    }

    public void updateEvent(Object event, boolean notify) {
        if (notify) {
            events.add(event);
        }
    }
}
