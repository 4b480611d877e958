/*
 * Runs each task at once on the calling thread, and exceptions reach the caller.
 */
package executors;

import java.util.concurrent.Executor;

public enum DirectExecutorHolder implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
