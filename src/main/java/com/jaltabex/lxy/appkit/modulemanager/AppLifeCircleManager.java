package com.jaltabex.lxy.appkit.modulemanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.jaltabex.lxy.appkit.modulemanager.lifecircle.LifeCircleCallback;
import com.jaltabex.lxy.appkit.modulemanager.lifecircle.MainTabLifeCircleCallback;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.main.maintab.MainTabsActivity;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches every activity of the process: keeps the activity stack recorder up to date, tracks
 * foreground/background (by started-activity count) and whether a main tab page exists, and hands
 * each lifecycle event to the LifeCircleCallbacks whose filter accepts the activity.
 */
public class AppLifeCircleManager implements Application.ActivityLifecycleCallbacks {

    private static final AppLifeCircleManager self = new AppLifeCircleManager();

    private final List<LifeCircleCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean registered = false;
    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedCount = 0;
    private int mainTabCount = 0;
    /**
     * When the app last went to the background; 0 until it first does.
     */
    private long backgroundTime = 0L;

    private AppLifeCircleManager() {
        callbacks.add(new MainTabLifeCircleCallback());
    }

    public static AppLifeCircleManager getInstance() {
        return self;
    }

    /**
     * Registers once; later calls do nothing.
     */
    public synchronized void initActivityLifecycleCallbacks(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isBackground() {
        return startedCount <= 0;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public boolean isMainTabExist() {
        return mainTabCount > 0;
    }

    private void dispatch(Activity activity, Lifecycle.Event event) {
        for (LifeCircleCallback callback : callbacks) {
            if (callback.filter(activity)) {
                callback.onStatusChange(activity, event);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof MainTabsActivity) {
            mainTabCount++;
        }
        Global.getAppManager().getActivityStack().add(activity);
        dispatch(activity, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        dispatch(activity, Lifecycle.Event.ON_START);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        dispatch(activity, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        dispatch(activity, Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            backgroundTime = CurrentTime.getMillis();
        }
        dispatch(activity, Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof MainTabsActivity && mainTabCount > 0) {
            mainTabCount--;
        }
        Global.getAppManager().getActivityStack().remove(activity);
        dispatch(activity, Lifecycle.Event.ON_DESTROY);
    }
}
