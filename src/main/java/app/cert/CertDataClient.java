package app.cert;

import app.tasks.Task;

public interface CertDataClient {
    /**
     * The returned task carries no value, only success or failure.
     */
    Task<Void> fetch(CertResponse certResponse);
}
