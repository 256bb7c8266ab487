/*
 * Runs submitted tasks on a process-wide pool of two threads, which is created on the first call
 * to execute.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RemoteRequestExecutor {
    /**
     * The field is volatile, so a thread that sees a non-null value also sees the fully built
     * pool.
     */
    public static volatile ExecutorService executor;

    public static class RemoteRequestThreadFactory implements ThreadFactory {
        public RemoteRequestThreadFactory(String tag) {
        }

        @Override
        public Thread newThread(Runnable r) {
            // The tag passed to the constructor is ignored; every thread gets this same name.
            return new Thread(r, "RemoteRequestThread");
        }
    }

    public static void execute(Runnable command) {
        // The unlocked check skips the lock once the pool exists, and the second check stops two
        // racing first callers from each creating a pool.
        if (executor == null) {
            synchronized (RemoteRequestExecutor.class) {
                if (executor == null) {
                    // The queue is unbounded, so a third concurrent task waits instead of being
                    // rejected.
                    executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                            new RemoteRequestThreadFactory("RemoteRequestThread"));
                }
            }
        }
        executor.execute(command);
    }

}
