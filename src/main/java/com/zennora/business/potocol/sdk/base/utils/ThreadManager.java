package com.zennora.business.potocol.sdk.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of the ad SDK: a shared pool for ordinary work and a single thread for
 * database writes, so writes stay in order.
 */
public class ThreadManager {
    private static final ExecutorService sPool = Executors.newCachedThreadPool(factory("wf-ad-pool"));
    private static final ExecutorService sDbWrite = Executors.newSingleThreadExecutor(factory("wf-ad-db"));

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            sPool.execute(runnable);
        }
    }

    public static void executeInDbWriteThread(Runnable runnable) {
        if (runnable != null) {
            sDbWrite.execute(runnable);
        }
    }
}
