package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (not served as a jar): a status code, where zero and
 * below mean success. Only the members the tree calls.
 */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** True when the call succeeded. */
    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
