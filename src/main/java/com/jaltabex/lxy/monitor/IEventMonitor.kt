package com.jaltabex.lxy.monitor

import androidx.lifecycle.LifecycleOwner
import org.json.JSONObject

/**
 * Event reporting: clicks, typed events and page show time. Common parameters (uid, deviceId,
 * traceId, report_type) are added by the implementation.
 */
interface IEventMonitor {
    fun init()

    fun onClick(eventId: EventId, data: Map<String, Any?>? = null)

    fun onClick(eventId: String, data: Map<String, Any?>? = null)

    fun onEvent(eventId: EventId, type: EventReportType? = null, data: Map<String, Any?>? = null)

    fun onEvent(eventId: String, type: EventReportType? = null, data: Map<String, Any?>? = null)

    fun onEventExtJSON(eventId: String, type: EventReportType?, data: JSONObject?)

    fun pageShowTime(owner: LifecycleOwner, pageName: PageName, params: Map<String, Any?>? = null)

    fun pageShowTime(owner: LifecycleOwner, pageName: String, params: Map<String, Any?>? = null)

    fun pageShowTimeWithParamsProvider(owner: LifecycleOwner, pageName: PageName, paramsProvider: () -> Map<String, Any?>?)

    fun pageShowTimeWithParamsProvider(owner: LifecycleOwner, pageName: String, paramsProvider: () -> Map<String, Any?>?)
}
