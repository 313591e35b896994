package com.google.android.gms.common.api.internal;

import calls.RemoteOperation;

/**
 * Stand-in for Google Play services' task call (not served as a jar): the operation a client
 * submits, built with builder() / run(operation) / setMethodKey(key) / build(). Only the members
 * the tree calls, plus execute for api.ApiClient.
 */
public final class TaskApiCall {
    private final RemoteOperation operation;
    private final int methodKey;

    private TaskApiCall(RemoteOperation operation, int methodKey) {
        this.operation = operation;
        this.methodKey = methodKey;
    }

    /** A builder for a task call. */
    public static Builder builder() {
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
        public Builder run(RemoteOperation operation) {
            this.operation = operation;
            return this;
        }

        /** Sets the key naming the service method. */
        public Builder setMethodKey(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        /** Builds the call. */
        public TaskApiCall build() {
            return new TaskApiCall(operation, methodKey);
        }
    }
}
