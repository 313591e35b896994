/*
 * Contract for a client whose fetch takes a CertResponse and returns a pending task with no result
 * value.
 */
package app.cert;

import tasks.PendingTask;

public interface CertDataClient {
    PendingTask<Void> fetch(CertResponse certResponse);
}
