/*
 * Runs app-wide setup from an androidx.startup initializer that other initializers can reference
 * through INITIALIZER; create does the work and always returns an empty Dependency marker.
 */
package com.jaltabex.lxy.appkit.startup

import android.content.Context

import androidx.startup.Initializer

import com.zennora.open.config.util.ProcessUtils
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.Logger

import unnamed.AppInitHelper

/**
 * 仅在主进程（或无法获取进程名时）执行应用级初始化
 */
class AllInOneInitializer : LxyInitializer {

    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()

    override fun create(context: Context): LxyInitializer.Dependency {
        val processName = ProcessUtils.getCurrProcessName(context)
        // The package name is the main process's name, so secondary processes skip setup; a null
        // or empty lookup is treated as the main process.
        if (processName.isNullOrEmpty() || processName == appShared.applicationContext.packageName) {
            AppInitHelper.prepare()
            AppInitHelper.initialize(appShared.application)
        }
        Logger.debug("AllInOneInitializer ", processName)
        return LxyInitializer.Dependency()
    }

    companion object {
        val INITIALIZER = AllInOneInitializer::class.java
    }
}
