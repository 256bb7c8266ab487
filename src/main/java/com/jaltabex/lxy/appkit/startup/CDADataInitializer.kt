/*
 * App Startup initializer with no dependencies. It initialises the monitor's CDA data only in the
 * main process, or when the process name is unknown, then logs the process name and returns a
 * Dependency marker.
 */
package com.jaltabex.lxy.appkit.startup

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.ProcessUtils

class CDADataInitializer:LxyInitializer {

    companion object {
        val INITIALIZER = CDADataInitializer::class.java
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    override fun create(context: Context): LxyInitializer.Dependency {

        val currentProcess = ProcessUtils.getCurrentProcessName(context)
        // TextUtils.isEmpty is true for null as well, so init still runs when the process-name
        // lookup returns nothing.
        if (TextUtils.isEmpty(currentProcess) || currentProcess  == appShared.applicationContext.packageName) {
            appManager.monitor.cdaData.init()
        }
        Logger.debug("CDADataInitializer ", currentProcess)
        return LxyInitializer.Dependency()
    }
}
