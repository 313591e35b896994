package app.cert;

/**
 * Type of the ClientOptions.Builder constructor parameter; callers pass null.
 */
final class BuilderMarker {
}
