package com.jaltabex.lxy.monitor

/**
 * Keep-alive monitoring: what woke this process up, and how often, for the life of the process.
 */
interface IDaemonMonitor {
    /** Records that from woke the process. */
    fun onWakeUp(from: DAEMON_FROM)

    /** How many times from woke this process. */
    fun wakeUpCount(from: DAEMON_FROM): Int

    /** The latest waker, or null while nothing has woken the process. */
    val lastWakeUp: DAEMON_FROM?
}
