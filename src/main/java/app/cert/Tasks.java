package app.cert;

import app.api.Result;
import app.api.SignInResultHolder;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

/**
 * Wraps an asynchronous Result as a Task, mapping the delivered holder through a Callback.
 */
public class Tasks {
    private static final Scheduler scheduler = new DefaultScheduler();

    /**
     * The task is returned at once and completes only when the result reaches the registered
     * ForwardingCallback.
     */
    public static <R extends SignInResultHolder, T> Task<T> run(Result<R> result, Callback<R, T> callback) {
        Scheduler schedule = scheduler;
        TaskCompletionSource<T> taskCompletionSource = new TaskCompletionSource<T>();
        result.addCallback(new ForwardingCallback(result, taskCompletionSource, callback, schedule));
        return taskCompletionSource.getTask();
    }

    public static <R extends SignInResultHolder> Task<Void> runVoid(Result<R> result) {
        return run(result, new NullResultMapper());
    }

    /**
     * Maps the holder delivered by the result to the task's value.
     */
    public interface Callback<R extends SignInResultHolder, T> {
        T apply(R r);
    }
}
