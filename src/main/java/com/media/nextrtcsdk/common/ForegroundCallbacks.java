package com.media.nextrtcsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the background (its last started activity stops) and
 * comes back to the foreground (an activity starts again). One instance per process, registered
 * on the Application; get returns null when no Application can be reached from the context.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private boolean foreground = false;

    public static synchronized ForegroundCallbacks get(Context context) {
        if (instance == null) {
            Application application = toApplication(context);
            if (application == null) {
                return null;
            }
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Unregisters from the Application and forgets the listeners; the next get starts afresh.
     */
    public static synchronized void destroy(Context context) {
        if (instance == null) {
            return;
        }
        Application application = toApplication(context);
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(instance);
        }
        instance.listeners.clear();
        instance = null;
    }

    private static Application toApplication(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return (Application) context;
        }
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!foreground) {
            foreground = true;
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && foreground) {
            foreground = false;
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
