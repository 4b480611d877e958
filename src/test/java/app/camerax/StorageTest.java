/*
 * Tests CameraCallbackDispatcher as the persisted installation store of one app, keyed by the
 * holder's name and id. It also tests the dispatcher's static file lock.
 */
package app.camerax;

import static org.junit.Assert.*;

import android.content.Context;
import firebase.AppContextHolder;
import installations.*;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * A read yields this when nothing usable is stored: status ATTEMPT_MIGRATION, zero times and
     * null strings.
     */
    private static final String EMPTY = "null ATTEMPT_MIGRATION null null 0 0 null";
    private final Context ctx = RuntimeEnvironment.getApplication();

    private CameraCallbackDispatcher store(String name) {
        return new CameraCallbackDispatcher(new AppContextHolder(ctx, name, "id"));
    }

    private static void put(File f, String s) throws IOException {
        try (FileWriter w = new FileWriter(f)) {
            w.write(s);
        }
    }

    private static String s(InstallationEntry e) {
        return e.firebaseInstallationId + " " + e.registrationStatus + " " + e.authToken + " " + e.refreshToken
                + " " + e.tokenCreationEpochInSecs + " " + e.expiresInSecs + " " + e.fisError;
    }

    @Test
    public void fileLock() {
        CameraCallbackDispatcher lock = CameraCallbackDispatcher.createFileLock(ctx);
        assertTrue(new File(ctx.getFilesDir(), "generatefid.lock").exists());
        // A second lock taken while the first is held returns null rather than waiting.
        assertNull(CameraCallbackDispatcher.createFileLock(ctx));
        lock.releaseFileLock();
        // After release, the lock can be taken again.
        CameraCallbackDispatcher.createFileLock(ctx).releaseFileLock();
    }

    @Test
    public void storedInstallation() {
        store("a").writePersistedInstallation(new InstallationEntry("fid", RegistrationStatus.REGISTER_ERROR, "at", "rt", 17L, 36L, "err"));
        assertEquals("fid REGISTER_ERROR at rt 17 36 err", s(store("a").readPersistedInstallation()));
    }

    @Test
    public void storageRules() throws IOException {
        assertEquals(EMPTY, s(store("none").readPersistedInstallation()));
        CameraCallbackDispatcher bad = store("bad");
        put(bad.getPersistedInstallationFile(), "{bad");
        // Malformed JSON reads the same as a missing file.
        assertEquals(EMPTY, s(bad.readPersistedInstallation()));

        // The name is "PersistedInstallation." + app name + "+" + id + ".json", matching what
        // store("old") uses.
        String name = "PersistedInstallation.old+id.json";
        File old = new File(ctx.getFilesDir(), name);
        put(old, "{\"Status\":3}");
        // Construction moves a file left in the files directory into the no-backup directory.
        CameraCallbackDispatcher moved = store("old");
        assertEquals(new File(ctx.getNoBackupFilesDir(), name), moved.getPersistedInstallationFile());
        assertFalse(old.exists());
        // A stored Status of 3 is read back as REGISTERED.
        assertEquals(RegistrationStatus.REGISTERED, moved.readPersistedInstallation().registrationStatus);

        InstallationEntryBuilder b = new InstallationEntryBuilder();
        b.setFlags = 3;
        // build rejects a builder whose setFlags is 3.
        assertThrows(IllegalStateException.class, b::build);

        AppContextHolder app = new AppContextHolder(ctx, "gone", "id");
        app.deleted = true;
        // Reading for a deleted app throws.
        assertThrows(IllegalStateException.class, () -> new CameraCallbackDispatcher(app).readPersistedInstallation());
    }
}
