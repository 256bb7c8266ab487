/*
 * Acts as the process-wide uncaught-exception handler once attach runs, keeping the handler that
 * was set before it so crashes can still reach that handler. Each crash is logged, emitted on
 * signals as UncaughtCrashData, and then possibly passed on.
 */
package com.jaltabex.tk.kernel.core

import android.os.Looper
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.ISignals
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.register

object UncaughtCrash : Thread.UncaughtExceptionHandler, ISignals {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    override val signals: Signals = Signals(this).apply {
        register(UNCAUGHTCRASH_SIGNALS.CAUGHT, UncaughtCrashData::class)
    }

    fun attach() {
        // Must be read before the set call below, or the earlier handler would be lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // If the logger itself fails, the stack trace is printed instead, so the crash still
        // reaches stderr.
        kotlin.runCatching {
            Logger.fatal("uncaught", e)
        }.onFailure {
            e.printStackTrace()
        }
        signals.emit(UNCAUGHTCRASH_SIGNALS.CAUGHT, UncaughtCrashData(t, e))
        // A CodesException is passed to the previous handler only on the main thread; other
        // throwables always are, when one was set.
        if (e is CodesException) {
            Logger.fatal("uncaught", e)
            if (t === Looper.getMainLooper().thread) {
                defaultHandler?.uncaughtException(t, e)
            }
        } else {
            defaultHandler?.uncaughtException(t, e)
        }
    }

}
