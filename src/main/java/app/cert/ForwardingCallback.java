package app.cert;

import api.SignInResultHolder;
import app.api.Result;
import com.google.android.gms.common.api.Status;
import tasks.ResultSource;

/**
 * Completes the source once the result is there: with the mapped holder on success, otherwise
 * with the exception the scheduler makes of the status.
 */
final class ForwardingCallback<R extends SignInResultHolder, T> implements Result.Callback {
    private final Result<R> result;
    private final ResultSource<T> source;
    private final Tasks.Callback<R, T> callback;
    private final Scheduler scheduler;

    ForwardingCallback(Result<R> result, ResultSource<T> source, Tasks.Callback<R, T> callback, Scheduler scheduler) {
        this.result = result;
        this.source = source;
        this.callback = callback;
        this.scheduler = scheduler;
    }

    @Override
    public void onComplete(Status status) {
        if (status.isSuccess()) {
            source.setResult(callback.apply(result.await()));
        } else {
            source.setException(scheduler.toException(status));
        }
    }
}
