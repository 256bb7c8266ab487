/*
 * Startup initializer that initializes ZMData through appManager only in the main process, or when
 * the process name cannot be read. Every process logs its name. It declares no dependencies and
 * returns an empty Dependency marker.
 */
package com.jaltabex.lxy.appkit.startup

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import com.zennora.open.config.util.ProcessUtils
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.Logger

class ZMDataInitializer : LxyInitializer {
    companion object {
        val INITIALIZER = ZMDataInitializer::class.java
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }

    override fun create(context: Context): LxyInitializer.Dependency {
        // 仅在主进程（或进程名未知时）初始化 ZMData
        val currProcessName = ProcessUtils.getCurrProcessName(context)
        // A failed name lookup counts as the main process so init is not skipped. Any process
        // whose name differs from the package name, such as one with a colon suffix, skips init.
        if (TextUtils.isEmpty(currProcessName) || currProcessName == appShared.applicationContext.packageName) {
            appManager.monitor.zmData.init()
        }
        Logger.debug("ZMDataInitializer ", currProcessName)
        return LxyInitializer.Dependency()
    }
}
