/*
 * Bridges Task results to blocking callers. await blocks a non-UI thread until the task finishes
 * and then returns its result, while callAsync runs a Callable on the shared executor.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class TaskAwaiter {

    public static TaskUtils taskExecutor = new TaskUtils();

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        TaskUtils.throwIfMainThread("await must not be called on the UI thread");

        // A task that is already complete skips listener registration and returns its result at
        // once.
        if (task.isComplete()) {
            return TaskUtils.getResult(task);
        }

        TaskUtils.BlockingListener<TResult> listener = new TaskUtils.BlockingListener<>();

        // The same listener is attached for completion and failure; the thread then blocks until
        // the listener's latch is released.
        task.addOnCompleteListener(listener).addOnFailureListener(listener);
        listener.latch.await();

        return TaskUtils.getResult(task);
    }

    public static <TResult> Task<TResult> callAsync(Callable<TResult> callable) {
        return taskExecutor.callAsync(ExecutorProvider2.getExecutor(), callable);
    }
}
