/*
 * Collects an InstallationEntry's values in public fields and validates them in build. Callers set
 * the two long fields directly and must also set bits 1 and 2 of setFlags themselves, because
 * nothing here sets those bits.
 */
package installations;

import java.util.Objects;

public final class InstallationEntryBuilder {
    public String firebaseInstallationId;
    public RegistrationStatus registrationStatus;
    public String authToken;
    public String refreshToken;
    public long tokenCreationEpochInSecs;
    public long expiresInSecs;
    public String fisError;
    public byte setFlags;

    public InstallationEntryBuilder setRegistrationStatus(RegistrationStatus registrationStatus) {
        // Null is rejected here, so a missing status at build means this setter was never called.
        this.registrationStatus = Objects.requireNonNull(registrationStatus, "Null registrationStatus");
        return this;
    }

    public InstallationEntry build() {
        // Any flag value other than exactly 3, or a missing status, fails; for example setFlags 1
        // with a status yields "Missing required properties: tokenCreationEpochInSecs".
        if (setFlags != InstallationEntry.DEFAULT_FLAGS || registrationStatus == null) {
            StringBuilder missing = new StringBuilder();
            if (registrationStatus == null) {
                missing.append(" registrationStatus");
            }
            if ((setFlags & 1) == 0) {
                missing.append(" expiresInSecs");
            }
            if ((setFlags & 2) == 0) {
                missing.append(" tokenCreationEpochInSecs");
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new InstallationEntry(firebaseInstallationId, registrationStatus, authToken, refreshToken,
                tokenCreationEpochInSecs, expiresInSecs, fisError);
    }
}
