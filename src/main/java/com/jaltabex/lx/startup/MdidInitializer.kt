/*
 * Logs the current process name and initializes MdidHelper with the given context, returning an
 * empty result and declaring no dependencies; DefaultApp runs it through the registry's
 * initializer runner via initializerClass.
 */
package com.jaltabex.lx.startup

import android.content.Context
import androidx.startup.Initializer
import unnamed.Logger
import unnamed.MdidHelper
import unnamed.ProcessUtils

class MdidInitializer : LxyInitializer {
    override fun create(context: Context): LxyInitializer.Result {
        Logger.i("MdidInitializer", ProcessUtils.getCurrentProcessName(context))
        MdidHelper.getInstance().init(context)
        return LxyInitializer.Result()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return arrayListOf()
    }

    companion object {
        val initializerClass: Class<MdidInitializer>
            get() = MdidInitializer::class.java
    }
}
