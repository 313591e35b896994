package api;

import android.app.Activity;

import app.api.ApiOptions;
import app.cert.ClientConfig;
import client.GamesServiceClient;
import com.google.android.gms.common.api.internal.TaskApiCall;
import tasks.PendingTask;
import tasks.ResultSource;

/**
 * Base of the clients: submit runs a task call against the service and hands back its task.
 */
public class ApiClient {
    private final GamesServiceClient service;
    private final ApiOptions options;

    public ApiClient(Activity activity, GamesServiceClient service, ApiOptions options, Settings settings) {
        this.service = service;
        this.options = options;
    }

    protected ClientConfig.Builder createSettingsBuilder() {
        return new ClientConfig.Builder();
    }

    /**
     * The options the client was created with; may be null.
     */
    public ApiOptions getOptions() {
        return options;
    }

    /**
     * The task completes when the service completes the ResultSource handed to the call.
     */
    public <T> PendingTask<T> submit(TaskApiCall call) {
        ResultSource<T> source = new ResultSource<T>();
        call.execute(service, source);
        return source.getTask();
    }

    public static final class Settings {
        public static final Settings DEFAULT = new Settings();

        private Settings() {
        }
    }
}
