/*
 * Forwards a completed task's result to a success listener on a given executor, but only when
 * task.h() is true and task.f() is false.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskOnCompleteListener<TResult> implements nd3<TResult> {
    /**
     * Guards reads of successListener inside the posted work.
     */
    public final Object lock = new Object();
    public Executor executor;
    public wy6<TResult> successListener;

    public TaskOnCompleteListener(Executor executor, wy6<TResult> successListener) {
        this.successListener = successListener;
        this.executor = executor;
    }

    @Override // unnamed.nd3
    public final void onComplete(final eca<TResult> task) {
        // Tasks failing this check are dropped without calling the executor.
        if (task.h() && !task.f()) {
            this.executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // The listener is read and called while holding lock, and a null listener
                    // skips the call.
                    synchronized (TaskOnCompleteListener.this.lock) {
                        if (TaskOnCompleteListener.this.successListener != null) {
                            TaskOnCompleteListener.this.successListener.onSuccess(task.e());
                        }
                    }
                }
            });
        }
    }
}
