/*
 * Chains a process-wide uncaught-exception handler in front of whatever handler was installed
 * before. attach must run first: it saves the previous default handler and installs this object.
 * On each crash the CAUGHT signal is emitted with the thread and throwable, and then the previous
 * handler is called. A CodesException on a background thread is the exception: it is only logged.
 */
package com.jaltabex.lxy.crash

import com.jaltabex.lxy.log.LogType
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.ISignals
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.register
import android.os.Looper
import unnamed.LogUtil

object UncaughtCrash : Thread.UncaughtExceptionHandler, ISignals {

    /**
     * Stays null until attach runs, or if no handler existed before; forwarding is then a no-op.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * The previous handler is read before this object is installed; reversing the order would save
     * this object as its own successor.
     */
    fun attach() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Pairs the CAUGHT signal with the UncaughtCrashData class as its payload type.
     */
    override val signals: Signals = Signals(this).also {
        it.register(UNCAUGHTCRASH_SIGNALS.CAUGHT, UncaughtCrashData::class)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Emitted before any logging or forwarding, so listeners also see CodesExceptions that are
        // never forwarded.
        signals.emit(UNCAUGHTCRASH_SIGNALS.CAUGHT, UncaughtCrashData(t, e))
        // A CodesException is logged and is passed to the previous handler only on the main thread. If logging
        // itself throws, the stack trace is printed instead.
        if (e is CodesException) {
            try {
                LogUtil.logInfoTyped(TAG, LogType.HTTP_RESPONSE, 3, hashMapOf(
                    "action" to "codes_exception_caught",
                    "status" to "success",
                    "detail" to e.originalMessage
                ), null)
            } catch (logError: Throwable) {
                e.printStackTrace()
            }
            // Identity check against the main looper's thread; a background CodesException ends
            // its thread without reaching the previous handler.
            if (t === Looper.getMainLooper().thread) {
                defaultHandler?.uncaughtException(t, e)
            }
        } else {
            defaultHandler?.uncaughtException(t, e)
        }
    }

    const val TAG = "uncaught"
}
