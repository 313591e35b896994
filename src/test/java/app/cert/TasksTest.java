/*
 * Covers how Tasks turns a Result into a PendingTask. Tasks.run registers a callback on the
 * Result; when that callback fires, the task is completed with the mapped holder. runVoid
 * completes with a null result instead. LaterResult holds the callback until deliver is called, so
 * each test can check the task both before and after the status arrives.
 */
package app.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.SignInResultHolder;
import app.api.Result;
import com.google.android.gms.common.api.Status;
import org.junit.Test;
import tasks.PendingTask;

public class TasksTest {
    /** A result delivered later by deliver(). */
    static final class LaterResult implements Result<SignInResultHolder> {
        /**
         * Null until addCallback is called, so deliver must not run before Tasks has registered.
         */
        private Result.Callback callback;
        private SignInResultHolder holder;

        @Override
        public void addCallback(Result.Callback callback) {
            this.callback = callback;
        }

        @Override
        public SignInResultHolder await() {
            return holder;
        }

        /**
         * The holder is set before the callback fires, so an await inside the callback already
         * sees the status.
         */
        void deliver(int statusCode) {
            Status status = new Status(statusCode);
            holder = () -> status;
            callback.onComplete(status);
        }
    }

    @Test
    public void taskCompletesWithTheMappedResultOnlyOnceTheResultArrives() {
        LaterResult result = new LaterResult();
        PendingTask<String> task = Tasks.run(result, holder -> holder.getStatus().isSuccess() ? "ok" : "no");
        // Nothing has been delivered yet, so the task must not complete on its own.
        assertFalse(task.isComplete());
        result.deliver(0);
        assertTrue(task.isSuccessful());
        assertEquals("ok", task.getResult());

        LaterResult empty = new LaterResult();
        PendingTask<Void> voidTask = Tasks.runVoid(empty);
        empty.deliver(0);
        assertTrue(voidTask.isSuccessful());
        assertNull(voidTask.getResult());
    }

    @Test
    public void failedStatusFailsTheTask() {
        LaterResult result = new LaterResult();
        PendingTask<Void> task = Tasks.runVoid(result);
        // Code 8 is not a success status, so the task completes with an exception rather than a
        // result.
        result.deliver(8);
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertNotNull(task.getException());
    }
}
