package unnamed;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs named start-up and lifecycle work on a small background pool. The name is used for the
 * thread while the task runs and in the failure log; a failing task never reaches the caller.
 */
public final class AsyncTaskRunner {

    private static final String TAG = "AsyncTaskRunner";

    private static final AtomicInteger threadCount = new AtomicInteger();

    private static final ExecutorService executor;

    static {
        int cores = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "async-task-" + threadCount.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    private AsyncTaskRunner() {
    }

    public static void execute(final String name, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(() -> {
            Thread current = Thread.currentThread();
            String oldName = current.getName();
            if (name != null) {
                current.setName(name);
            }
            try {
                runnable.run();
            } catch (Throwable e) {
                Log.e(TAG, "task " + name + " failed", e);
            } finally {
                current.setName(oldName);
            }
        });
    }
}
