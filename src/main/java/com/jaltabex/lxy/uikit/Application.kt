/*
 * Base Android Application that sets up process-wide state in a fixed order. The init block runs
 * when the object is constructed, before the platform calls attachBaseContext, and attaches the
 * crash handler there. attachBaseContext then stores this instance in appShared, copies build
 * settings from configInfo into APP_CONFIG, and starts the logger and the WebView compat setup.
 * onCreate, which runs after that, registers the shared activity lifecycle listener.
 */
package com.jaltabex.lxy.uikit

import android.app.Activity
import android.content.Context
import com.jaltabex.lxy.crash.UncaughtCrash
import com.jaltabex.tk.kernel.compat.CoProcessesWebviewCompat
import com.jaltabex.tk.kernel.core.AttachAndroidLogger
import com.jaltabex.tk.kernel.core.GlobalActivityLifecycleListener
import com.jaltabex.tk.kernel.core.IApplication
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import java.lang.ref.WeakReference

abstract class Application : android.app.Application(), IApplication {
    override val application: android.app.Application by lazy { this }
    override var currentActivity: WeakReference<Activity> = WeakReference(null)


    /**
     * A failure here is printed and swallowed, so a crash-handler problem never stops the app from
     * being constructed.
     */
    init {
        // attach uncaughtExceptionHandler
        try {
            UncaughtCrash.attach()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // set global app
        try {
            // Assigned right after super.attachBaseContext, before the config copy and logger
            // setup that follow.
            appShared = this
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // Copies twelve values one by one from configInfo onto the global APP_CONFIG.
        APP_CONFIG.let { app ->
            configInfo.run {
                app.DOMAIN = (DOMAIN)
                app.DEBUGGABLE = (DEBUGGABLE)
                app.COMMONLOG = (COMMONLOG)
                app.FILELOG = (FILELOG)
                app.STATSAGENTLOG = (STATSAGENTLOG)
                app.BUILD_TYPE = (BUILD_TYPE)
                app.BUILD_PREVIEW = (BUILD_PREVIEW)
                app.PACKAGE_ID = (PACKAGE_ID)
                app.VERSION = (VERSION)
                app.VERCODE = (VERCODE)
                app.DEFAULT_CHANNEL_ID = (DEFAULT_CHANNEL_ID)
                app.CHANNEL_ID = (CHANNEL_ID)
            }
        }
        AttachAndroidLogger()
        CoProcessesWebviewCompat(this)
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(GlobalActivityLifecycleListener)
    }
}
