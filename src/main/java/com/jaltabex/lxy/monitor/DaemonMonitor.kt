package com.jaltabex.lxy.monitor

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the wake-ups of this process by waker, in memory; each one is also written to logcat.
 */
class DaemonMonitor : IDaemonMonitor {

    private val counts = ConcurrentHashMap<DAEMON_FROM, AtomicInteger>()

    @Volatile
    override var lastWakeUp: DAEMON_FROM? = null
        private set

    override fun onWakeUp(from: DAEMON_FROM) {
        val count = counts.getOrPut(from) { AtomicInteger() }.incrementAndGet()
        lastWakeUp = from
        Log.i(TAG, "waked up by $from (${from.value}), $count time(s) in this process")
    }

    override fun wakeUpCount(from: DAEMON_FROM): Int = counts[from]?.get() ?: 0

    private companion object {
        const val TAG = "DaemonMonitor"
    }
}
