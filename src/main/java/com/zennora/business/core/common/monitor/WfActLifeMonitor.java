/*
 * Process-wide singleton that tracks foreground state and the last resumed activity, and relays
 * activity and app lifecycle events to registered ActivityLifeCallback listeners. init registers
 * activityCallbacks with the Application and lifecycleObserver with ProcessLifecycleOwner. Each
 * activity callback is forwarded to every listener. Process ON_RESUME and ON_PAUSE flip
 * inBackground and trigger onForeground or onBackground. EmptyView reads isInBackground to defer
 * hide reports while the app is in the background.
 */
package com.zennora.business.core.common.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.CGIReportUtil;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于监测activity生命周期
 *
 */
public final class WfActLifeMonitor {

    public static final String TAG = "WfActLifeMonitor";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile WfActLifeMonitor INSTANCE;
    /**
     * Set after listeners receive onActivityResumed and cleared on process pause.
     */
    public Activity currentActivity = null;
    /**
     * Lets only the first activity creation be reported as activity-create; later ones report
     * activity-change.
     */
    public boolean activityCreateReported = false;
    public boolean inBackground = false;
    /**
     * Backed by ConcurrentHashMap, so listeners can be added or removed while a loop below is
     * iterating, without a ConcurrentModificationException.
     */
    public Set<ActivityLifeCallback> lifecycleListeners = Collections.newSetFromMap(new ConcurrentHashMap<ActivityLifeCallback, Boolean>());


    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface ActivityLifeCallback {
        default void onActivityStarted(Activity act) {
        }

        default void onActivityCreated(Activity act) {

        }

        default void onActivitySaveInstanceState(Activity act) {
        }

        default void onActivityResumed(Activity act) {

        }

        default void onActivityPaused(Activity act) {

        }

        default void onActivityStopped(Activity act) {

        }

        default void onActivityDestroyed(Activity act) {
        }

        default void onForeground() {
        }

        default void onBackground() {
        }
    }

    public void removeLifecycleListener(ActivityLifeCallback listener) {
        if (listener == null) {
            return;
        }
        if (lifecycleListeners.contains(listener)) {
            lifecycleListeners.remove(listener);
        }
    }

    public void addLifecycleListener(ActivityLifeCallback listener) {
        if (listener == null) {
            return;
        }
        lifecycleListeners.add(listener);
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists.
     */
    public static WfActLifeMonitor getInstance() {
        if (null == INSTANCE) {
            synchronized (WfActLifeMonitor.class) {
                if (null == INSTANCE) {
                    INSTANCE = new WfActLifeMonitor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 前/后台的判断
     */

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Events come from ProcessLifecycleOwner, so they describe the app as a whole rather than a
     * single activity.
     */
    public LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                AdLogUtils.log(TAG, "应用进入前台");
                // The flag is updated before listeners are notified, so a handler reading
                // isInBackground sees the new state.
                inBackground=false;
                notifyForeground();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                AdLogUtils.log(TAG, "应用进入后台");
                inBackground=true;
                notifyBackground();
                // Cleared only after listeners run, so onBackground handlers can still read the
                // last resumed activity.
                currentActivity = null;
                CGIReportUtil.reportPlatformCGI(TCoreApp.sContext, "3:background");
            }
        }
    };

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A null context is ignored. Any failure, such as an application context that is not an
     * Application, is caught and logged.
     */
    public void init(Context context) {
        if (null == context) {
            return;
        }
        try {
            Application app = (Application) context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(activityCallbacks);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdLogUtils.log(TAG, "WfActLifeMonitor init error");
        }
    }

    public Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AdLogUtils.log(TAG, "onActivityCreated:" + activity);

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivityCreated(activity);
                }
            }
            // The report tag depends on whether this instance has already seen an activity
            // creation.
            if (!activityCreateReported) {
                CGIReportUtil.reportPlatformCGI(TCoreApp.sContext, "2:activity-create");
                activityCreateReported = true;
            } else {
                CGIReportUtil.reportPlatformCGI(TCoreApp.sContext, "4:activity-change");
            }
        }

        @Override
        public void onActivityDestroyed(Activity act) {
            AdLogUtils.log(TAG, "onActivityDestroyed:" + act);

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivityDestroyed(act);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity act) {
            AdLogUtils.log(TAG, "onActivityStarted:" + act);

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivityStarted(act);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity act) {
            AdLogUtils.log(TAG, "onActivityStopped:" + act);

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivityStopped(act);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity act) {
            AdLogUtils.log(TAG, "onActivityResumed:" + act);

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivityResumed(act);
                }
            }

            // Updated after notifying, so a listener that calls getCurrentActivity inside
            // onActivityResumed still gets the earlier value.
            currentActivity = act;
        }

        @Override
        public void onActivityPaused(Activity act) {
            AdLogUtils.log(TAG, "onActivityPaused:" + act);

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivityPaused(act);
                }
            }
        }

        // Relayed to listeners without logging, unlike the other callbacks.
        @Override
        public void onActivitySaveInstanceState(Activity act, Bundle outState) {

            for (ActivityLifeCallback listener : lifecycleListeners) {
                if (null != listener) {
                    listener.onActivitySaveInstanceState(act);
                }
            }
        }
    };


    /**
     * Called from lifecycleObserver on process ON_RESUME; notifyBackground below does the same for
     * ON_PAUSE.
     */
    private void notifyForeground() {
        for (ActivityLifeCallback listener : lifecycleListeners) {
            if (null != listener) {
                listener.onForeground();
            }
        }
    }

    private void notifyBackground() {
        for (ActivityLifeCallback listener : lifecycleListeners) {
            if (null != listener) {
                listener.onBackground();
            }
        }
    }


}
