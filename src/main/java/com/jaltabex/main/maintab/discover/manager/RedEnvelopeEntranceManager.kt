/*
 * Holds one cached red-envelope entrance record, restored from preferences at startup and
 * refreshed from the network gateway at most once per 30 minutes. The getters expose its icon,
 * name and action URL, and enable decides visibility. Each time the record is loaded or replaced,
 * scheduleExpire arms a timer that posts an update event at the record's deadline, so listeners
 * re-check enable. clear drops the record and resets the throttle so the next request fetches
 * again.
 */
package com.jaltabex.main.maintab.discover.manager

import android.text.TextUtils
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt.ApiRptEntranceShow
import com.jaltabex.lxy.api.redenvelope.apiRptEntranceShow
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.eventbus.RedEnvelopeEntranceUpdateEvent
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import unnamed.JsonUtils2
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import unnamed.IntentUtils

object RedEnvelopeEntranceManager {

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, the minimum gap between two fetches.
     */
    private const val REQUEST_INVERTAL = 1000 * 60 * 30L

    @Volatile
    private var requestMillis: Long = 0
    @Volatile
    private var timer: Timer? = null
    @Volatile
    private var data: ApiRptEntranceShow.Response.Data? = null

    private val configEnable: Boolean
        /**
         * A missing config item counts as disabled, so request does nothing and enable is false.
         */
        private get() {
            val iDynamicItem = appManager.sync.config.dynamicConfig
                .getDynamicConfig(IDynamicConfig.Type.RED_PACKET_ENTRANCE_CONFIG)
            return iDynamicItem != null && iDynamicItem.isEnable
        }

    init {
        // Same key that request writes to, so the last successful response survives a restart.
        val json = SPUtil.getString(SPUtil.SCENE.FISSION,
            IntentUtils.appendUid("key_red_envelope_entrance"))
        if (!TextUtils.isEmpty(json)) {
            data = JsonUtils2.fromJson(json,
                ApiRptEntranceShow.Response.Data::class.java)
            // Arms the deadline timer for the restored record, exactly as a fresh response does.
            scheduleExpire()
        }
    }

    val iconUrl: String
        get() = data?.iconUrl ?: ""

    /**
     * 红包入口是否显示
     *
     * @return true 展示
     */
    val enable: Boolean
        get() {
            // Any exception while checking falls through and leaves the entrance hidden.
            var result = false
            try {
                result = (configEnable
                        && data != null
                        && data!!.show == 1
                        && data!!.deadline > CurrentTime.millis)
            } catch (ignored: Exception) {
                ignored.toString()
            }
            return result
        }

    val showName: String
        get() = data?.name ?: ""

    val actionUrl: String
        get() = data?.actionUrl ?: ""

    fun request() {
        // While disabled, requestMillis is untouched, so the first call after enabling fetches at
        // once.
        if (!configEnable) {
            return
        }
        // abs also lets a fetch through if the clock moved backwards; after clear, requestMillis
        // is 0, so the check passes.
        if (abs(CurrentTime.millis - requestMillis) > REQUEST_INVERTAL) {
            val startedAt = CurrentTime.millis
            // Stamped before the background work, so calls within the next 30 minutes are skipped
            // even while this fetch is in flight.
            requestMillis = startedAt
            ioThread {
                try {
                    val gateway: IHttpClient = appManager.network.gateway
                    val api: HttpApi<ApiRptEntranceShow.Response.Data, ApiRptEntranceShow.Request, AsParameters, AsRequest> =
                        apiRptEntranceShow().also { api -> api.model.androidId = appManager.deviceInfo.androidId }
                    val httpResponse: IHttpResponse<ApiRptEntranceShow.Response.Data> =
                        ioGet { gateway.request(api, ApiRptEntranceShow.Response.Data::class) }
                    synchronized(RedEnvelopeEntranceManager) {
                        // Applies the response only if no later request or clear changed the
                        // stamp; clear sets it to 0, so a response begun earlier is dropped.
                        if (requestMillis == startedAt) {
                            data = httpResponse.model
                            scheduleExpire()
                            SPUtil.saveValue(SPUtil.SCENE.FISSION, IntentUtils.appendUid(
                                "key_red_envelope_entrance"), JsonUtils2.toJson(data))
                        }
                    }
                    // Posted even when the response was dropped.
                    AppEventBus.getInstance().post(RedEnvelopeEntranceUpdateEvent())
                } catch (ignored: Exception) {
                    // 本地没有且网络失败，那么这次就没有，下次还会request
                    ignored.toString()
                }
            }

        }
    }

    /**
     * 确认数据存活时间
     */
    @Synchronized
    private fun scheduleExpire() {
        // Cancels any earlier timer so only the newest deadline fires.
        if (timer != null) {
            timer!!.cancel()
        }
        // A record with a past deadline gets no timer.
        if (data != null && data!!.deadline > CurrentTime.millis) {
            val timer = Timer()
            // The update event is scheduled at the deadline, so a deadline 25 hours away schedules
            // the update event in 25 hours, and one 3 hours away in 3 hours.
            val shouldLive = data!!.deadline - CurrentTime.millis
            timer.schedule(object : TimerTask() {
                override fun run() {
                    AppEventBus.getInstance().post(RedEnvelopeEntranceUpdateEvent())
                }
            }, shouldLive)
            this.timer = timer
        }
    }

    @Synchronized
    fun clear() {
        data = null
        requestMillis = 0
        // The field keeps the cancelled timer; a later scheduleExpire cancels it again harmlessly.
        if (timer != null) {
            timer!!.cancel()
        }
    }
}
