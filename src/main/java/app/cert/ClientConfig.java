package app.cert;

/**
 * Settings of an API client; its builder is handed from the client base to subclasses, which may
 * add to it.
 */
public class ClientConfig {
    public static class Builder {
    }
}
