/*
 * A callback that receives a TaskResult once a task is complete.
 */
package unnamed;

public interface CompletionListener {
    void onComplete(TaskResult result);
}
