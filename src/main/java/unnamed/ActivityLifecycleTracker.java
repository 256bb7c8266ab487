/*
 * Detects when the app loses its last started activity by counting activity starts and stops
 * through application-wide lifecycle callbacks, and flushes Analytics at that moment. register
 * builds the callbacks and attaches them to the Application, and terminate detaches them. Nothing
 * is tracked unless the context's application context is an Application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ActivityLifecycleTracker implements LifecycleComponent {
    /**
     * Number of started, not yet stopped activities; the callbacks keep it at zero or above.
     */
    public int startedActivityCount;
    public final Context context;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public ActivityLifecycleTracker(Context context) {
        this.context = context;
    }

    public final void registerCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (context == null) {
            return;
        }
        // Failures while registering are only logged, and the tracker then stays inactive without
        // any error reaching the caller.
        try {
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callback);
            }
        } catch (Throwable e) {
            AwLog.d(e.getMessage());
        }
    }


    public void onAppBackgrounded () {
        Analytics.instance().flush();
    }

    public final void unregisterCallbacks() {
        if (context == null) {
            return;
        }
        try {
            if (context.getApplicationContext() instanceof Application) {
                // Does nothing when register has not run yet.
                if (lifecycleCallbacks != null) {
                    ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        } catch (Throwable e) {
            AwLog.d(e.getMessage());
        }
    }

    @Override
    public void register() {
        // Each call builds and registers a new callback and overwrites this field, so terminate
        // only removes the most recent one.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(startedActivityCount <= 0) {
                    startedActivityCount = 0;
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stop with no matching start, for example for an activity started before
                // register, drops the count below zero; it is clamped back to zero and still
                // triggers the background flush.
                --startedActivityCount;
                if(startedActivityCount<=0)
                {
                    startedActivityCount=0;

                    onAppBackgrounded();
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        registerCallbacks(lifecycleCallbacks);
    }

    @Override
    public void terminate() {
        unregisterCallbacks();
    }

}
