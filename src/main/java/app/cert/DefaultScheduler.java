/*
 * Makes a failed call's exception, with the status text at the end of its message.
 */
package app.cert;

import com.google.android.gms.common.api.Status;

final class DefaultScheduler implements Scheduler {
    @Override
    public Exception toException(Status status) {
        return new Exception("The call failed with " + status);
    }
}
