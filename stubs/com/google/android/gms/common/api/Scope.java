package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (not served as a jar): an access scope named by its URI.
 * Only the members the tree calls.
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    /** The scope's URI. */
    public String getScopeUri() {
        return uri;
    }
}
