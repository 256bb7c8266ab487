/*
 * Shares one scheduled thread pool with three core threads across the process. Callers get it
 * through a lazily created singleton. Every scheduling method catches any Throwable, logs it, and
 * reports failure through its return value instead of throwing. All delays and periods are in
 * milliseconds.
 */
package com.sdk.plus.work;

import com.sdk.plus.log.WusLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleQueueManager {

    private final static String TAG = "work";

    public static ScheduleQueueManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates the instance when this holder class is first loaded, which makes creation
     * lazy and thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final ScheduleQueueManager instance = new ScheduleQueueManager();

        private SingletonHolder() {
        }
    }

    private ScheduledThreadPoolExecutor executor;

    private ScheduleQueueManager() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(3);
        }
    }

    public boolean addSchedule(Runnable command) {
        try {
            executor.execute(command);
            return true;
        } catch (Throwable e) {
            WusLog.log(TAG, e.toString());
        }
        // Reached when the executor refuses the task, for example after shutDownAll, or when the
        // command is null.
        return false;
    }

    public boolean addSchedule(Runnable command, long delay) {
        try {
            executor.schedule(command, delay, TimeUnit.MILLISECONDS);
            return true;
        } catch (Throwable e) {
            WusLog.log(TAG, e.toString());
        }
        return false;
    }

    /**
     * Runs at delay, then at every period after that, measured from the starts. For example, 1000
     * and 5000 run at 1 s, 6 s and 11 s. No handle is returned, so the task can only be stopped by
     * shutting down the whole pool.
     */
    public boolean addScheduleAtFixedRate(Runnable command, long delay, long period) {
        try {
            executor.scheduleAtFixedRate(command, delay, period, TimeUnit.MILLISECONDS);
            return true;
        } catch (Throwable e) {
            WusLog.log(TAG, e.toString());
        }
        return false;
    }

    /**
     * Unlike the fixed-rate variant, each delay is counted from the end of the previous run, and
     * the returned future lets the caller cancel. On failure the result is null, so callers must
     * check it before use.
     */
    public ScheduledFuture addSchedulerWithFixedDelay(Runnable command, long initialDelay, long delay) {
        try {
            return executor.scheduleWithFixedDelay(command, initialDelay, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            WusLog.log(TAG, e.toString());
        }
        return null;
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. The pool is never recreated,
     * because the singleton's constructor runs only once, so every later add fails.
     */
    public void shutDownAll() {
        try {
            ExecutorService current = executor;
            if (current == null) {
                return;
            }

            if (!current.isShutdown()) {
                executor.shutdownNow();
            }
        } catch (Throwable e) {
            WusLog.log(TAG, e.toString());
        }
    }
}
