/*
 * Turns a callback-style Result into a PendingTask. run registers a ForwardingCallback that
 * carries the result, a completion source, the mapping callback and one shared scheduler, then
 * returns the source's task at once. runVoid does the same using a NullResultMapper.
 */
package app.cert;

import app.api.Result;
import api.SignInResultHolder;
import tasks.PendingTask;
import tasks.ResultSource;

public class Tasks {
    private static final Scheduler scheduler = new DefaultScheduler();

    public static <R extends SignInResultHolder, T> PendingTask<T> run(Result<R> result, Callback<R, T> callback) {
        ResultSource<T> taskCompletionSource = new ResultSource<T>();
        result.addCallback(new ForwardingCallback(result, taskCompletionSource, callback, scheduler));
        return taskCompletionSource.getTask();
    }

    public static <R extends SignInResultHolder> PendingTask<Void> runVoid(Result<R> result) {
        return run(result, new NullResultMapper());
    }

    public interface Callback<R extends SignInResultHolder, T> {
        T apply(R r);
    }
}
