package tasks;

/**
 * The completing side of a PendingTask: whoever holds it sets the result or the failure.
 */
public class ResultSource<T> {
    private final PendingTask<T> task = new PendingTask<T>();

    public PendingTask<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
