/*
 * Runs event worker tasks on a shared thread pool, which is created lazily on the first add or
 * again after a shutdown. The volatile field and the second check inside the lock let concurrent
 * callers share one pool, and failures are logged rather than thrown.
 */
package com.zennora.data.open;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WkEventWorkerPool {
    private static final int CPUS = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is the CPU count minus one, kept between 2 and 4: with 8 CPUs this gives
     * min(7,4)=4, and with 2 CPUs it gives min(1,4)=1, which is raised to 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(CPUS - 1, 4));
    private static final int MAX_POOL_SIZE = 2 * CPUS + 1;

    private static volatile ExecutorService _executor = null;

    public static void add(WkEventWorker task) {
        try {
            if (_executor == null || _executor.isShutdown()) {
                synchronized (WkEventWorkerPool.class) {
                    if (_executor == null || _executor.isShutdown()) {
                        _executor = new ThreadPoolExecutor(
                                POOL_SIZE, MAX_POOL_SIZE, 60L, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<Runnable>());
                    }
                }
            }
            _executor.execute(task);
        } catch (Throwable e) {
            Logger.logger.assert_(e);
        }
    }
}
