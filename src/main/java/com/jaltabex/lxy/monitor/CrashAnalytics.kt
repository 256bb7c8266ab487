package com.jaltabex.lxy.monitor

import android.util.Log
import com.jaltabex.lxy.crash.UNCAUGHTCRASH_SIGNALS
import com.jaltabex.lxy.crash.UncaughtCrash
import com.jaltabex.lxy.crash.UncaughtCrashData
import com.jaltabex.lxy.log.LogType
import com.jaltabex.lxy.log.LoggerData
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.connect
import com.jaltabex.tk.kernel.jvm.disconnect

/**
 * Writes every uncaught crash to the file and stats logs (LogType.CRASH) while it is running.
 */
internal class CrashAnalytics : ICrashAnalytics {

    @Volatile
    private var running = false

    override fun init() {
        if (running) return
        running = true
        UncaughtCrash.signals.connect(UNCAUGHTCRASH_SIGNALS.CAUGHT) { slot ->
            val crash = slot.data as? UncaughtCrashData ?: return@connect
            Logger.fatal(UncaughtCrash.TAG, LoggerData().apply {
                logType = LogType.CRASH
                action = "crash"
                status = crash.t.name
                detail = Log.getStackTraceString(crash.e)
                exception = crash.e
                file = true
                stats = true
            })
        }
    }

    override fun terminate() {
        if (!running) return
        running = false
        UncaughtCrash.signals.disconnect(UNCAUGHTCRASH_SIGNALS.CAUGHT)
    }
}
