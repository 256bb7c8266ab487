package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class TaskUtils {

  /**
   * Returns the result of the given task. If the task did not succeed, throws an ExecutionException
   * wrapping the task's exception.
   *
   * @throws ExecutionException if the task did not succeed
   */
  public static <TResult> TResult getResult(AsyncResult<TResult> task) throws ExecutionException {
    // Success is checked first, so getResult is read only from a successful task.
    if (!task.isSuccessful()) {
      throw new ExecutionException(task.getException());
    }
    return task.getResult();
  }
  /** Throws an IllegalStateException if the calling thread is the main thread. */
  public static void throwIfMainThread(String errorMessage) {
    // A thread without a Looper gets null from myLooper and passes the check.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException(errorMessage);
    }
  }

  /** Listener that counts down a latch once the task completes. */
  public static final class BlockingListener<TResult> implements FailureCallback, SuccessCallback<TResult> {
    public final CountDownLatch latch;

    public BlockingListener() {
      this.latch = new CountDownLatch(1);
    }

    @Override
    public final void onFailure(Exception e) {
      latch.countDown();
    }

    @Override
    public final void onSuccess(TResult result) {
      latch.countDown();
    }
  }
  /** Runs the callable on the executor; the returned result completes with its value or exception. */
  public final <TResult> AsyncResult<TResult> callAsync(
      final Executor executor, final Callable<TResult> callable) {
    final AsyncResultSource<TResult> taskSource = new AsyncResultSource<>();
    try {
      // If the executor refuses the task, that exception goes into the result instead of being
      // thrown.
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          try {
            // Exceptions from the callable complete the result. Errors are not caught here.
            taskSource.setResult(callable.call());
          } catch (Exception e) {
            taskSource.setException(e);
          }
        }
      });
    } catch (Exception e) {
      taskSource.setException(e);
    }
    return taskSource.getAsyncResult();
  }
}
