/*
 * Immutable record of a connection's signature, package name and trust flag. The trust flag comes
 * from the constructor's last argument, and the getters are package-private.
 */
package app.cert;

public final class ConnectionInfo {
    private final String signature;
    private final String packageName;
    private final boolean trusted;

    public ConnectionInfo(String signature, String packageName, boolean signed, int flags, boolean valid) {
        this.signature = signature;
        this.packageName = packageName;
        this.trusted = valid;
    }

    final String getSignature() {
        return this.signature;
    }

    final String getPackageName() {
        return this.packageName;
    }

    final boolean isTrusted() {
        return this.trusted;
    }
}
