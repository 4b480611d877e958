/*
 * Adapts Guava futures. addCallback turns a ResultCallback into a Guava FutureCallback that runs
 * on the given executor. nonCancellable wraps a future so that cancelling the wrapper leaves the
 * input future running.
 */
package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureUtils {
    private FutureUtils() {
    }

    /** Guava unwraps an ExecutionException and passes a CancellationException as it is. */
    public static void addCallback(ListenableFuture future, ResultCallback callback, Executor executor) {
        // Exactly one of onSuccess or onFailure runs, once, after the future completes.
        Futures.addCallback(future, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        }, executor);
    }

    public static ListenableFuture nonCancellable(ListenableFuture future) {
        return Futures.nonCancellationPropagating(future);
    }
}
