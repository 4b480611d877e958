/*
 * Lazily creates one process-wide single-thread scheduler and returns that same scheduler on every
 * call. Synchronization keeps two concurrent first calls from creating two schedulers. Scheduled
 * tasks all run on that one thread, one at a time.
 */
package support;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorProvider {
    private static ScheduledExecutorService scheduler;

    private ExecutorProvider() {
    }

    public static synchronized ScheduledExecutorService scheduledExecutor() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "CameraScheduler");
                // Daemon, so pending scheduled work never keeps the JVM alive.
                thread.setDaemon(true);
                return thread;
            });
        }
        return scheduler;
    }
}
