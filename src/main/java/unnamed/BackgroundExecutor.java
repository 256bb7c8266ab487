/*
 * Runs Runnables on one shared thread pool, created when the nested holder class is first used.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * for bg-thread execute
 */
public class BackgroundExecutor {

    public static final void execute2(Runnable pRunnable) {
        obtainExecutor().execute(pRunnable);
    }

    public static ExecutorService obtainExecutor() {
        return ExecutorHolder.getExecutor();
    }

    public static class ExecutorHolder {
        public static ExecutorService executor;

        static {
            // No core threads and a SynchronousQueue mean each task goes straight to an idle
            // thread or a new one; threads idle for 30 seconds exit, and the thread count has no
            // practical cap.
            executor = new ThreadPoolExecutor(
                    0,
                    Integer.MAX_VALUE,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }

        public static ExecutorService getExecutor() {
            return executor;
        }
    }
}
