package app.cert;

import com.google.android.gms.common.api.Status;

/**
 * Turns the status of a failed call into the exception its task fails with.
 */
interface Scheduler {
    Exception toException(Status status);
}
