package com.jaltabex.lxy.monitor

/**
 * Crash capture: init installs it at startup, terminate removes it when the app is shut down.
 */
interface ICrashAnalytics {
    fun init()
    fun terminate()
}
