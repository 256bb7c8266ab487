/*
 * Fans out application activity lifecycle callbacks to a static list of ActivityLifecycleListener
 * objects and tracks the activity most recently created or resumed. addActivityListener and
 * removeActivityListener change the shared list. registerCallbacks hooks into the Application, and
 * its callbacks walk the list for created, resumed, paused, stopped and destroyed events.
 */
package com.zennora.business.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.listener.ActivityLifecycleListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleTracker {
    /**
     * Copy-on-write lets listeners add or remove themselves during dispatch without breaking the
     * loop, because each loop walks a snapshot.
     */
    public static CopyOnWriteArrayList<ActivityLifecycleListener> activityListeners = new CopyOnWriteArrayList<>();

    /**
     * Set on created and resumed events; no callback here clears it.
     */
    public static Activity currentActivity;
    public static Activity setCurrentActivity(Activity activity) {
        currentActivity = activity;
        return currentActivity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static CopyOnWriteArrayList getActivityListeners() {
        return activityListeners;
    }

    public static void removeActivityListener(ActivityLifecycleListener activityListener){
        activityListeners.remove(activityListener);
    }

    public static void registerCallbacks(Context context) {
        if (context == null) {
            return;
        }
        // The application context is cast to Application; each call registers another callback
        // set, so calling twice dispatches every event twice.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
                setCurrentActivity(activity);
                for (ActivityLifecycleListener listener : (CopyOnWriteArrayList<ActivityLifecycleListener>) getActivityListeners()) {
                    listener.onActivityCreated(activity);
                }
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
                for (ActivityLifecycleListener listener : (CopyOnWriteArrayList<ActivityLifecycleListener>) getActivityListeners()) {
                    listener.onActivityResumed(activity);
                }
            }

            public void onActivityStopped(Activity activity) {
                for (ActivityLifecycleListener listener : (CopyOnWriteArrayList<ActivityLifecycleListener>) getActivityListeners()) {
                    listener.onActivityStopped(activity);
                }
            }

            public void onActivityDestroyed(Activity activity) {
                for (ActivityLifecycleListener listener : (CopyOnWriteArrayList<ActivityLifecycleListener>) getActivityListeners()) {
                    listener.onActivityDestroyed(activity);
                }
            }

            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleListener listener : (CopyOnWriteArrayList<ActivityLifecycleListener>) getActivityListeners()) {
                    listener.onActivityPaused(activity);
                }
                // The flag is set after the listeners run, so during dispatch they still see the
                // earlier value.
                TCoreApp.isAppHotStart = true;
            }
        });
    }

    public static void addActivityListener(ActivityLifecycleListener activityListener) {
        // Duplicates are skipped by equals, so a listener receives each event only once.
        if (!activityListeners.contains(activityListener)) {
            activityListeners.add(activityListener);
        }
    }
}
