/*
 * Continuation that passes a task's result on unchanged; getResult rethrows a failed task's
 * exception, so that failure also fails the next task.
 */
package shared;

import tasks.TaskContinuation;
import tasks.TaskHandle;

public final class ProxyFactory implements TaskContinuation {
    public static final ProxyFactory PASS_THROUGH = new ProxyFactory(0);
    public final int role;

    public ProxyFactory(int role) {
        this.role = role;
    }

    @Override
    public Object then(TaskHandle task) {
        return task.getResult();
    }
}
