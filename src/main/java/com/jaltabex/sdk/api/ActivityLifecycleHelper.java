package com.jaltabex.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities, so the data SDK knows whether the app is in the foreground.
 */
public final class ActivityLifecycleHelper {
    private static int sStarted = 0;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (sStarted > 0) {
                sStarted--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private ActivityLifecycleHelper() {
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return CALLBACKS;
    }

    public static boolean isForeground() {
        return sStarted > 0;
    }
}
