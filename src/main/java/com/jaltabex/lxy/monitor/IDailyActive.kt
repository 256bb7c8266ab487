package com.jaltabex.lxy.monitor

/**
 * Daily-active and app-open reporting.
 */
interface IDailyActive {
    /**
     * Id of this app run; sent with every event and gateway request.
     */
    val traceId: String

    /**
     * Reports the app as active, at most once per calendar day (per user when logged in).
     */
    fun submitDaily()

    /**
     * Reports how the app was opened; from names the source when known.
     */
    fun submitAppOpen(type: OPEN_TYPE, from: String?)

    /**
     * Notes the start of this process, so the first foreground counts as a launch.
     */
    fun initProcessState()
}
