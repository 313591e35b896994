package tasks;

/**
 * The result of an asynchronous call, completed once by the ResultSource that hands it out.
 */
public final class PendingTask<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    PendingTask() {
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * True only when the task completed with a result rather than an exception.
     */
    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
    }
}
