package app.api;

/**
 * Options handed to an API client when it is created.
 */
public interface ApiOptions {
    /**
     * Options that a client may be created without.
     */
    interface Optional extends ApiOptions {
    }
}
