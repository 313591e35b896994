/*
 * Lazily created, process-wide singleton holding the latest FeatureFlags. updateVersion keeps only
 * newer versions, and null input resets the held flags to an all-zero EMPTY instance.
 */
package app.cert;

public final class VersionHolder {
    private VersionHolder() {
    }

    private static VersionHolder instance;

    public static synchronized VersionHolder getInstance() {
        if (instance == null) {
            instance = new VersionHolder();
        }
        return instance;
    }

    private static final FeatureFlags EMPTY = new FeatureFlags(0, false, false, 0, 0);

    private FeatureFlags version;

    /**
     * Returns null until updateVersion has been called once.
     */
    public FeatureFlags getVersion() {
        return this.version;
    }

    public final synchronized void updateVersion(FeatureFlags featureFlags) {
        if (featureFlags == null) {
            this.version = EMPTY;
            return;
        }
        // Example: while holding version 3, an update with version 3 or 2 is dropped and one with
        // version 4 replaces it.
        if (this.version != null && this.version.getVersion() >= featureFlags.getVersion()) {
            return;
        }
        this.version = featureFlags;
    }
}
