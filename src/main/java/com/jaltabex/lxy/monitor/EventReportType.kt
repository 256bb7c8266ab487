package com.jaltabex.lxy.monitor

/**
 * Kind of a reported event, sent as "report_type". Web pages pass the constant name
 * (case-insensitive), so names must stay as they are.
 */
enum class EventReportType(val value: String) {
    CLICK("click"),
    SHOW("show"),
    VIEW("view"),
    STATUS("status"),
    LONG_PRESS("long_press")
}
