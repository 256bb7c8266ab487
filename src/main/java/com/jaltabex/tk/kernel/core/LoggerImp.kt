package com.jaltabex.tk.kernel.core

import android.util.Log
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.LOG_LEVEL
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.LoggerImp
import com.jaltabex.tk.kernel.jvm.PanicInfo
import com.jaltabex.tk.kernel.jvm.console.Table

/**
 * Limit length of LogCat
 */
const val LOGCAT_LINE_MAXLEN = 100

/**
 * The logger is attached
 */
private var __logger_attached = false

/**
 * Attach andoird logger to commonlog
 * Logs are disabled unless COMMONLOG is set.
 * On develop mode, notices and errors are also tipped.
 * Fatal logs are always tipped.
 */
fun AttachAndroidLogger() {
    // Attaching happens at most once per process; later calls neither rebind the handlers nor
    // reset the level.
    if(__logger_attached) {
        return
    }
    __logger_attached = true

    when(APP_CONFIG.COMMONLOG) {
        true -> Logger.level = LOG_LEVEL.DEBUG
        else -> Logger.level = LOG_LEVEL.DISABLED
    }

    // The tag is "Tk" plus the build type with its first letter upper-cased, e.g. "release" gives
    // "TkRelease".
    Logger.tag = "Tk${APP_CONFIG.BUILD_TYPE.capitalize()}"

    LoggerImp.BindDebug { it: PanicInfo, _ ->
        Log.d(it.tag, it.message)
    }
    LoggerImp.BindInfo { it: PanicInfo, _ ->
        Log.i(it.tag, it.message)
    }
    LoggerImp.BindNoti { it: PanicInfo, _ ->
        Log.i(it.tag, it.message)
        if(APP_CONFIG.IS_DEVELOP) {
            tip(it.message)
        }
    }
    LoggerImp.BindWarn { it: PanicInfo, _ ->
        Log.w(it.tag, it.message)
        it.exception?.printStackTrace()
    }
    LoggerImp.BindError { it: PanicInfo, _ ->
        Log.e(it.tag, it.message)
        it.exception?.printStackTrace()

        if(APP_CONFIG.IS_DEVELOP) {
            tip(it.message)
        }
    }
    // Fatal logs tip whatever the mode, while notices and errors tip only in develop mode.
    LoggerImp.BindFatal { it: PanicInfo, _ ->
        Log.e(it.tag, it.message)
        it.exception?.printStackTrace()
        tip(it.message)
    }
}

/**
 * Render a table to logcat string
 */
fun Table.toLogcatString(): List<String> {
    val maxWidth = this.maxWidth
    // The width is capped only for this render and then restored, so the table keeps its own
    // setting.
    this.maxWidth = LOGCAT_LINE_MAXLEN
    val res = this.render().split("\n")
    this.maxWidth = maxWidth
    return res
}
