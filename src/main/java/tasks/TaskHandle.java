/*
 * Backed by a Guava SettableFuture. continueWith chains a new handle whose value comes from a
 * continuation run on the given executor once this one completes.
 */
package tasks;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Executor;

/** A task completed once, with a result or an exception. */
public final class TaskHandle {
    private final SettableFuture<Object> future = SettableFuture.create();

    public void setResult(Object result) {
        // Only the first setResult or setException takes effect; the future ignores later calls.
        future.set(result);
    }

    public void setException(Exception exception) {
        future.setException(exception);
    }

    public boolean isSuccessful() {
        try {
            // getDone throws when the task is unfinished, failed or cancelled, so all three read
            // as false.
            Futures.getDone(future);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Waits for the result; a failure is thrown unchecked. */
    public Object getResult() {
        return Futures.getUnchecked(future);
    }

    public TaskHandle continueWith(Executor executor, TaskContinuation continuation) {
        TaskHandle next = new TaskHandle();
        future.addListener(() -> {
            try {
                // Any exception from the continuation, including a failure rethrown by getResult,
                // fails next instead of escaping onto the executor.
                next.setResult(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        }, executor);
        return next;
    }
}
