/*
 * Names the file that a recording is written to.
 */
package app.camerax;

import java.io.File;

public final class RecordingOutputOptions {
    public final File file;

    public RecordingOutputOptions(File file) {
        this.file = file;
    }
}
