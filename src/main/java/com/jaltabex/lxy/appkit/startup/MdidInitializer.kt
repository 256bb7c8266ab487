/*
 * App Startup initializer with no dependencies. It logs the current process name, initialises
 * OaidManager in whichever process runs it, and returns a Dependency marker.
 */
package com.jaltabex.lxy.appkit.startup

import android.content.Context
import androidx.startup.Initializer
import com.jaltabex.lxy.device.midi.OaidManager
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.ProcessUtils

/**
 * 获取oaid
 */
class MdidInitializer:LxyInitializer {

    companion object {
        val INITIALIZER = MdidInitializer::class.java
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    override fun create(context: Context): LxyInitializer.Dependency {
        // Unlike CDADataInitializer, there is no main-process check here; the process name is only
        // logged.
        val currentProcess = ProcessUtils.getCurrentProcessName(context)
        Logger.debug("MdidInitializer", currentProcess)
        OaidManager.init()
        return LxyInitializer.Dependency()
    }
}
