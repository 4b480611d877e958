/*
 * Immutable record of one installation's id, registration status, tokens, token timing in seconds
 * and last error, produced by InstallationEntryBuilder.
 */
package installations;

public final class InstallationEntry {
    /** Both set-flag bits: expiresInSecs (1) and tokenCreationEpochInSecs (2). */
    public static final int DEFAULT_FLAGS = 3;
    public final String firebaseInstallationId;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long tokenCreationEpochInSecs;
    public final long expiresInSecs;
    public final String fisError;

    /**
     * Stores every argument as given, with no null checks; the builder checks only the status and
     * the two flag bits before calling this.
     */
    public InstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken,
            String refreshToken, long tokenCreationEpochInSecs, long expiresInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.expiresInSecs = expiresInSecs;
        this.fisError = fisError;
    }
}
