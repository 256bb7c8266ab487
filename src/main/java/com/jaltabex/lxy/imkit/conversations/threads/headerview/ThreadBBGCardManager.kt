/*
 * Holds the single cached activity place that the thread header card reads. On first access it
 * loads the per-user JSON copy. request refreshes the place from the network at most every 30
 * minutes and saves it back. The getters derive the URL, countdown, id and enabled state from it.
 * Refreshes and the one-shot timer from scheduleExpire both post BBGThreadCardUpdateEvent.
 */
package com.jaltabex.lxy.imkit.conversations.threads.headerview

import android.text.TextUtils
import com.jaltabex.lxy.api.bbg.apiBbgPlace
import com.jaltabex.lxy.api.generate.all.api.bbg.place.ApiBbgPlace
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.BBGThreadCardUpdateEvent
import com.jaltabex.lxy.eventbus.EventBusHolder
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import unnamed.JsonUtils2
import unnamed.IntentUtils

/**
 * 缓存的活动卡片数据
 */
object ThreadBBGCardManager {

    /**
     * Time of the last request attempt; 0 lets the next request through the throttle.
     */
    private var requestMillis: Long = 0L
    private val REQUEST_INVERTAL = 30 * 60 * 1000L

    internal var data: ApiBbgPlace.Response.Data? = null

    private var timer: Timer? = null

    private val ONE_DAY = 24 * 60 * 60 * 1000L
    private val ONE_HOUR = 60 * 60 * 1000L

    internal fun scheduleExpire() {
        // Any earlier timer is cancelled, so at most one is pending; nothing is scheduled when
        // data is null or keepExpireTs has already passed.
        timer?.cancel()
        data?.keepExpireTs?.takeIf { it > CurrentTime.millis }?.let { expireTs ->
            timer = Timer().also {
                // The delay is the time left modulo one hour: an expiry 2.5 h away gives 30 min,
                // and an exact multiple of an hour gives 0.
                val remainHourMills =
                    (expireTs - CurrentTime.millis) % (60 * 60 * 1000L)
                it.schedule(object : TimerTask() {
                    override fun run() {
                        EventBusHolder.getInstance().post(BBGThreadCardUpdateEvent())
                    }
                }, remainHourMills)
            }
        }

    }


    fun clear() {
        data = null
        requestMillis = 0L
        timer?.cancel()
    }

    init {
        val key = IntentUtils.appendUid("key_bbg_thread_card")
        val jsonData = SPUtil.getString(SPUtil.SCENE.BBG, key)
        if (!TextUtils.isEmpty(jsonData)) {
            data = JsonUtils2.fromJson(jsonData, ApiBbgPlace.Response.Data::class.java)
            scheduleExpire()
        }

    }

    fun getBannerUrl() = data?.placeImgUrl ?: ""

    fun getCountTip(): String {
        return data?.let {
            // For example, placeTs 50 h ahead gives 50 / 24 = 2 days and 5 h gives 5 hours; one
            // hour or less uses a fixed text.
            val rst = it.placeTs - CurrentTime.millis
            if (rst < 0) {
                "活动已结束"
            } else if (rst > ONE_DAY) {
                "倒计时：${rst / ONE_DAY}天后结束"
            } else if (rst > ONE_HOUR) {
                "倒计时：${rst / ONE_HOUR}小时后结束"
            } else {
                "倒计时：1小时内结束"
            }
        } ?: "活动已结束"
    }

    fun getEnable() : Boolean {
        try {
            // Needs both the feature flag and an unexpired keepExpireTs; missing data counts as
            // -1, and any exception also yields false.
            return getAppManager().bbg.enable && (data?.keepExpireTs
                ?: -1L) > CurrentTime.millis
        } catch (e:Exception) {
            e.toString()
        }
        return false
    }

    fun getPlaceId(): Long {
        return data?.placeId ?: 0L
    }


    fun request() {
        if (!getAppManager().bbg.enable){
            return
        }
        // abs also blocks when the clock moved back by up to 30 minutes. Because requestMillis is
        // set before the call, a failed request also waits the full interval.
        if (abs(CurrentTime.millis - requestMillis) <= REQUEST_INVERTAL) {
            return
        }
        requestMillis = CurrentTime.millis
        ioThread {
            try {
                val gateway = getAppManager().network.gateway
                val api = apiBbgPlace()
                val response = ioGet {
                    gateway.request(api, ApiBbgPlace.Response.Data::class)
                }
                ThreadBBGCardManager.data = response.model
                scheduleExpire()
                val key = IntentUtils.appendUid("key_bbg_thread_card")
                SPUtil.saveValue(SPUtil.SCENE.BBG, key, JsonUtils2.toJson(data))
                EventBusHolder.getInstance().post(BBGThreadCardUpdateEvent())
            } catch (e: Exception) {
                e.toString()
            }
        }
    }


}
