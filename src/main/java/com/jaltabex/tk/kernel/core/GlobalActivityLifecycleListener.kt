package com.jaltabex.tk.kernel.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Registered once by the application for every activity of the process: keeps
 * appShared.currentActivity on the activity last resumed, and ProcessingEnv.IS_FOREGROUNDING
 * true while any activity is started.
 */
object GlobalActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    private var _started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        _started += 1
        ProcessingEnv.IS_FOREGROUNDING.value = true
    }

    override fun onActivityResumed(activity: Activity) {
        appShared.currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        _started = maxOf(0, _started - 1)
        if (_started == 0) {
            ProcessingEnv.IS_FOREGROUNDING.value = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The destroyed activity no longer counts as current.
        if (appShared.currentActivity.get() === activity) {
            appShared.currentActivity = WeakReference(null)
        }
    }
}
