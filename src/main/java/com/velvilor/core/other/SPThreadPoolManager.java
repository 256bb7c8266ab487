package com.velvilor.core.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of the wallet SDK.
 */
public class SPThreadPoolManager {
    private static final SPThreadPoolManager sInstance = new SPThreadPoolManager();

    private final ExecutorService mExecutor;

    private SPThreadPoolManager() {
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sp-pool-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static SPThreadPoolManager getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
