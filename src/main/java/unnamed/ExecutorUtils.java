/*
 * Exposes the processor count and a supplier that builds a new thread pool on each call.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExecutorUtils {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final ArgsCallable<ExecutorService> executorSupplier;

    static {
        new AtomicBoolean(false);

        executorSupplier = new ArgsCallable<ExecutorService>() {
            @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
            @Override
            public ExecutorService call(Object... objects) {
                // Core size is half the processor count rounded down, so 8 gives 4 and 1 gives 0;
                // the SynchronousQueue holds no tasks, so a submit with no idle thread starts a
                // new one.
                return new ThreadPoolExecutor(
                        (int) (cpuCount * 0.5),
                        Integer.MAX_VALUE,
                        30L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>());
            }
        };
    }
}
