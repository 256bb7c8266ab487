package com.zennora.business.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Request work of the core (strategy refreshes, timeouts, cache peeks) runs in order on one
 * background thread; UI work goes to the main thread.
 */
public class TaskManager {
    private static final ExecutorService sRequestExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wf-ad-request");
        t.setDaemon(true);
        return t;
    });
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void addRequestTask(Runnable runnable) {
        if (runnable != null) {
            sRequestExecutor.execute(runnable);
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
