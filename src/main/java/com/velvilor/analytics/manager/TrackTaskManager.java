package com.velvilor.analytics.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the track uploads one after another on one background thread.
 */
public class TrackTaskManager {
    private static final TrackTaskManager sInstance = new TrackTaskManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sp-track");
        t.setDaemon(true);
        return t;
    });

    public static TrackTaskManager getInstance() {
        return sInstance;
    }

    public void addTrackEventTask(Runnable task) {
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
