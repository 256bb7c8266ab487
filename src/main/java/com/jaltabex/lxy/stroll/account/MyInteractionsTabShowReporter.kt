/*
 * Sends a show event for the my-interactions tab, skipping a report when the tab equals the last
 * one reported, so repeated selections of one tab produce one event until another tab is chosen.
 * The primary constructor takes any reporter function; the no-argument one sends through
 * StrollEventTracker.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.util.StrollEventTracker

class MyInteractionsTabShowReporter(
    private val eventReporter: (Map<String, Any?>) -> Unit,
) {
    constructor() : this(
        eventReporter = { params ->
            StrollEventTracker.reportShow(EventId.KX_STROLL_MY_INTERACTIONS_SHOW, params)
        }
    )

    private var lastReportedTab: String? = null

    fun report(tab: String) {
        if (tab == lastReportedTab) {
            return
        }
        lastReportedTab = tab
        eventReporter(
            mapOf(
                "tab" to tab,
            )
        )
    }
}
