/*
 * Sets up app-wide state for a multidex Android application. The init block runs first, during
 * construction: it registers the instance and runs runtime setup. The framework then calls
 * attachBaseContext, which copies every configInfo value into AppSettings, runs StartupInitializer
 * and installs the base context. onCreate comes last and registers ActivityTracker for activity
 * lifecycle callbacks.
 */
package com.jaltabex.tk.uikit

import android.app.Activity
import android.content.Context
import androidx.multidex.MultiDexApplication
import java.lang.ref.WeakReference
import unnamed.ActivityHost
import unnamed.ActivityTracker
import unnamed.AppRegistry
import unnamed.AppSettings
import unnamed.ContextInstaller
import unnamed.RuntimeSetup
import unnamed.StartupInitializer
import unnamed.ViewHost
import unnamed.WaitingManager

/**
 * 应用类
 * **/
abstract class Application : MultiDexApplication(), ViewHost, ActivityHost {

    init {
        AppRegistry.register(this)
        //注册运行时
        RuntimeSetup.setup()
    }

    /**
     * No waiting manager is supplied here, so this value is always null.
     */
    override val waitingManager: WaitingManager? = null
    override var currentActivity = WeakReference<Activity>(null)

    override val application: android.app.Application by lazy {
        this
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // configInfo is read once, and that same instance feeds every setter below.
        val cfg = configInfo
        //根据配置信息更新应用配置
        AppSettings.setPackageName(cfg.packageName())
        AppSettings.setVersionName(cfg.versionName())
        AppSettings.setAppName(cfg.appName())
        AppSettings.setAppId(cfg.appId())
        AppSettings.setDebugMode(cfg.debugMode())
        AppSettings.setLanguage(cfg.language())
        AppSettings.setServerHost(cfg.serverHost())
        AppSettings.setVersionCode(cfg.versionCode())
        AppSettings.setChannel(cfg.channel())
        // Called only after all nine settings above have been stored.
        StartupInitializer.initialize()
        //安装上下文
        ContextInstaller.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        //注册Activity跟踪器
        registerActivityLifecycleCallbacks(ActivityTracker)
    }
}
