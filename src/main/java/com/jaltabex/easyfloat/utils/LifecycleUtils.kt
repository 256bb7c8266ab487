package com.jaltabex.easyfloat.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Activity tracking for the floating windows: which activity is on top and whether the app is in
 * the foreground (at least one started activity).
 */
object LifecycleUtils {

    lateinit var application: Application
        private set

    private var registered = false
    private var activityCount = 0
    private var topActivity: WeakReference<Activity>? = null

    fun setLifecycleCallbacks(application: Application) {
        this.application = application
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                topActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                if (activityCount > 0) activityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (topActivity?.get() === activity) topActivity = null
            }
        })
    }

    fun getTopActivity(): Activity? = topActivity?.get()

    fun isForeground(): Boolean = activityCount > 0
}
