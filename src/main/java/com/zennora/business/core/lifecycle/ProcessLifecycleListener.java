/*
 * Tracks whether the process lifecycle is paused by observing Lifecycle events. Every event is
 * logged, but only pause and resume change the state.
 */
package com.zennora.business.core.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class ProcessLifecycleListener implements LifecycleEventObserver {

    public static final String TAG = "ProcessLifecycle";
    public static final String KEY_LAST_REPORT = "last-report";
    /**
     * Set on ON_PAUSE and set back to false on ON_RESUME; ON_START only logs.
     */
    public boolean paused = false;

    /**
     * Starts false, so this reports not paused until the first ON_PAUSE arrives.
     */
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        AdLogUtils.log(TAG, "ProcessLifecycleListener.onStateChanged: event=" + event);
        if (event == Lifecycle.Event.ON_PAUSE) {
            paused = true;
        } else if (event == Lifecycle.Event.ON_RESUME) {
            paused = false;
        } else if (event == Lifecycle.Event.ON_START) {
            AdLogUtils.log(TAG, "ProcessLifecycleListener.onStateChanged: Lifecycle.Event.ON_START");
        }
    }
}
