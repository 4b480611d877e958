/*
 * Maps a finished task to the value of the next task.
 */
package tasks;

public interface TaskContinuation {
    Object then(TaskHandle task);
}
