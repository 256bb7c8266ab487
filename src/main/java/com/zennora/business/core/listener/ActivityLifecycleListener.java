package com.zennora.business.core.listener;

import android.app.Activity;

/**
 * Receives the activity events ActivityLifecycleTracker forwards; every event is a no-op until a
 * subclass overrides it.
 */
public abstract class ActivityLifecycleListener {
    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
