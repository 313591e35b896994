package com.google.android.gms.common.api.internal;

import calls.RemoteOperation;

/**
 * Stand-in for Google Play services' task call (not served as a jar): the operation a client
 * submits, built with a() / b(operation) / e(methodKey) / a(). Only the members the tree calls,
 * plus execute for api.ApiClient.
 */
public final class d_2 {
    private final RemoteOperation operation;
    private final int methodKey;

    private d_2(RemoteOperation operation, int methodKey) {
        this.operation = operation;
        this.methodKey = methodKey;
    }

    /** A builder for a task call. */
    public static Builder a() {
        return new Builder();
    }

    /** Runs the operation on service, handing it completionSource. */
    public void execute(Object service, Object completionSource) {
        operation.execute(service, completionSource);
    }

    public static final class Builder {
        private RemoteOperation operation;
        private int methodKey;

        /** Sets the operation to run. */
        public Builder b(RemoteOperation operation) {
            this.operation = operation;
            return this;
        }

        /** Sets the key naming the service method. */
        public Builder e(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        /** Builds the call. */
        public d_2 a() {
            return new d_2(operation, methodKey);
        }
    }
}
