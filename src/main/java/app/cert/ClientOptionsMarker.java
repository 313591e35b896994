package app.cert;

/**
 * Type of ClientOptions' second constructor parameter; callers pass null.
 */
final class ClientOptionsMarker {
}
