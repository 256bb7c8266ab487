/*
 * Sends analytics events to MdaSdk after stamping each payload with common fields, and hands
 * page-timing requests to MonitorPackage. The EventId and PageName overloads unwrap to their
 * string value and delegate to the String overloads. onClick goes through onEvent with the CLICK
 * type. Map payloads go through addCommonParam and then reportEvent, and JSON payloads go through
 * the JSONObject version and then reportJsonEvent. init sets MdaSdk's restricted-channel flag
 * before calling MdaSdk.init.
 */
package com.jaltabex.lxy.monitor

import androidx.lifecycle.LifecycleOwner

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.utils.MdaPubParams
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.Logger

import org.json.JSONObject

import unnamed.MdaSdk

/**
 * Adds uid, deviceId, traceId and report_type to each event before passing it to MdaSdk; page timing
 * goes to MonitorPackage.
 */
open class MdaEventMonitor: IEventMonitor {

    /**
     * Keys written into every outgoing payload; only the uid key can keep a value the caller
     * supplied.
     */
    companion object {
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_UID = "uid"
        private const val KEY_TRACE_ID = "traceId"
        private const val KEY_REPORT_TYPE = "report_type"
    }

    /**
     * 添加公共参数 uid,deviceId, traceId
     * @param data
     * @param type 上报类型
     */
    private fun addCommonParam(data: Map<String, Any?>?, type: EventReportType?): Map<String, Any?> {
        // toMutableMap builds a new map, so the caller's map is never changed; a null input starts
        // from an empty map.
        val tempData = data?.toMutableMap() ?: mutableMapOf<String, Any?>()
        // A caller-supplied uid wins, so {"uid": 5} stays 5; otherwise uid is added only while a
        // user is logged in.
        if (!tempData.contains(KEY_UID) && appManager.user.logined) {
            tempData[KEY_UID] = appManager.user.current.info.uid.raw
        }
        // report_type is written only for a non-null type, and then it replaces any value the
        // caller passed.
        type?.let {
            tempData[KEY_REPORT_TYPE] = type.value
        }
        // traceId and deviceId are always written last, so they overwrite caller values under the
        // same keys.
        tempData[KEY_TRACE_ID] = appManager.monitor.dailyActive.traceId
        tempData[KEY_DEVICE_ID] = appManager.deviceInfo.deviceId
        return tempData
    }

    /**
     * 添加公共参数 uid,deviceId, traceId
     * @param data
     * @param type 上报类型
     */
    private fun addCommonParam(data: JSONObject?, type: EventReportType?): JSONObject {
        // Unlike the map version, this mutates the caller's JSONObject in place; only a null input
        // gets a new object.
        val tempData = data ?: JSONObject()
        if (!tempData.has(KEY_UID) && appManager.user.logined) {
            tempData.put(KEY_UID, appManager.user.current.info.uid.raw)
        }
        type?.let {
            tempData.put(KEY_REPORT_TYPE, type.value)
        }
        tempData.put(KEY_DEVICE_ID, appManager.deviceInfo.deviceId)
        tempData.put(KEY_TRACE_ID, appManager.monitor.dailyActive.traceId)
        return tempData
    }

    override fun init() {
        Logger.debug(TAG, "MobEvent init")
        // The flag is assigned before MdaSdk.init runs so that init sees it.
        MdaSdk.startupRestrictedChannel = appManager.deviceInfo.isStartupRestrictedChannel
        MdaSdk.init(appShared.applicationContext, MdaPubParams())
    }

    /**
     * The String overload this calls tags the event as CLICK.
     */
    override fun onClick(eventId: EventId, data: Map<String, Any?>?) {
        onClick(eventId.value, data)
    }

    override fun onEvent(eventId: EventId, type: EventReportType?, data: Map<String, Any?>?) {
        onEvent(eventId.value, type, data)
    }

    override fun onEventExtJSON(
        eventId: String,
        type: EventReportType?,
        data: JSONObject?
    ) {
        // An empty id drops the event after logging; nothing reaches MdaSdk.
        if (eventId.isNotEmpty()) {
            val tempData = addCommonParam(data, type)
            Logger.debug(TAG, "MobEvent onEvent, id = $eventId, $tempData")
            MdaSdk.reportJsonEvent(eventId, tempData)
        } else {
            Logger.debug(TAG, "MobEvent onEvent, id = null")
        }
    }

    override fun pageShowTime(
        owner: LifecycleOwner,
        pageName: PageName,
        params: Map<String, Any?>?
    ) {
        pageShowTime(owner, pageName.value, params)
    }

    override fun pageShowTimeWithParamsProvider(
        owner: LifecycleOwner,
        pageName: PageName,
        paramsProvider: () -> Map<String, Any?>?
    ) {
        pageShowTimeWithParamsProvider(owner, pageName.value, paramsProvider)
    }

    /**
     * A click is an ordinary onEvent whose report_type is CLICK.
     */
    override fun onClick(eventId: String, data: Map<String, Any?>?) {
        onEvent(eventId, EventReportType.CLICK, data)
    }

    override fun onEvent(eventId: String, type: EventReportType?, data: Map<String, Any?>?) {
        // An empty id is dropped the same way as in onEventExtJSON, with only a debug log.
        if (eventId.isNotEmpty()) {
            val tempData = addCommonParam(data, type)
            Logger.debug(TAG, "MobEvent onEvent, id = $eventId, $tempData")
            MdaSdk.reportEvent(eventId, tempData)
        } else {
            Logger.debug(TAG, "MobEvent onEvent, id = null")
        }
    }

    override fun pageShowTime(
        owner: LifecycleOwner,
        pageName: String,
        params: Map<String, Any?>?
    ) {
        // MonitorPackage attaches a PageShowTimeObserver to owner's lifecycle, and that observer
        // reports the stay time later.
        MonitorPackage.pageShowTime(owner, pageName, params)
    }

    override fun pageShowTimeWithParamsProvider(
        owner: LifecycleOwner,
        pageName: String,
        paramsProvider: () -> Map<String, Any?>?
    ) {
        MonitorPackage.pageShowTimeWithParamsProvider(owner, pageName, paramsProvider)
    }
}
