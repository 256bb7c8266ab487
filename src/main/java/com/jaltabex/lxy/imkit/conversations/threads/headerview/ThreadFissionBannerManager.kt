/*
 * Holds one banner for the threads header, shared by the UI and an IO thread. On first access,
 * init restores the banner cached for the current uid. Later, request() fetches a fresh one at
 * most every 30 minutes, caches it and posts FissionBannerUpdateEvent. scheduleExpire arms a timer
 * that posts the same event when the banner's hide time arrives. Listeners then ask getEnable,
 * which turns false once that time has passed.
 */
package com.jaltabex.lxy.imkit.conversations.threads.headerview

import android.text.TextUtils

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ActivityBanner
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionBanner
import com.jaltabex.lxy.api.tbox.apiFissionBanner
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBus
import com.jaltabex.lxy.eventbus.FissionBannerUpdateEvent
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CurrentTime

import java.util.Timer
import java.util.TimerTask

import unnamed.IntentUtils
import unnamed.JsonUtils2

object ThreadFissionBannerManager {

    private const val REQUEST_INVERTAL = 30 * 60 * 1000L //拉取间隔 30分钟
    private const val ONE_DAY = 24 * 60 * 60 * 1000L
    private const val ONE_HOUR = 60 * 60 * 1000L

    /**
     * Start time of the last request. Setting it to 0 lets the next request run immediately.
     */
    private var requestMillis = 0L
    private var timer: Timer? = null

    internal var data: ActivityBanner? = null

    private fun getConfigEnable(): Boolean {
        // A missing config counts as disabled.
        return appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.RED_MISSION_CONFIG)?.let {
            return it.isEnable
        } ?: false
    }

    init {
        SPUtil.getString(SPUtil.SCENE.FISSION, IntentUtils.appendUid("key_fission_banner"))?.let {
            if (!TextUtils.isEmpty(it)) {
                data = JsonUtils2.fromJson(it, ActivityBanner::class.java)
                scheduleExpire()
            }
        }
    }

    /**
     * The old timer is cancelled first, so at most one expiry timer is pending. No timer is set
     * once the hide time has passed. The delay is the remaining time modulo one day: a banner
     * hiding in 26 h fires after 2 h.
     */
    internal fun scheduleExpire() {
        timer?.cancel()
        data?.let {
            val hideTs = it.bannerHideTs
            if (hideTs > CurrentTime.millis) {
                //hideTs合法才开调度
                timer = Timer()
                val delay = (it.bannerHideTs - CurrentTime.millis) % ONE_DAY //距离这次banner失效时间间隔
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        EventBus.getInstance().post(FissionBannerUpdateEvent())
                    }
                }, delay)
            }
        }
    }

    fun clear() {
        data = null
        // Resetting this lets the next request() run at once if the config is enabled.
        requestMillis = 0
        timer?.cancel()
    }

    fun getActionUrl(): String {
        return data?.actionUrl ?: ""
    }

    fun getBannerUrl(): String {
        return data?.bannerUrl ?: ""
    }

    /**
     * True only when the config is enabled, the banner is marked shown and its hide time is still
     * ahead. Any exception yields false.
     */
    fun getEnable(): Boolean {
        try {
            if (getConfigEnable()) {
                if (data?.isShow == true) {
                    return (data?.bannerHideTs ?: 0) > CurrentTime.millis
                }
            }
        } catch (th: Exception) {
            th.toString()
        }
        return false
    }

    fun request() {
        // Math.abs also lets a request through when the clock moved back by more than the
        // interval.
        if (getConfigEnable() && Math.abs(CurrentTime.millis - requestMillis) > REQUEST_INVERTAL) {
            // Stamped before the network call, so a failed request still waits a full interval
            // before retrying.
            requestMillis = CurrentTime.millis
            ioThread {
                try {
                    val gateway = appManager.network.gateway
                    val api = apiFissionBanner()
                    // Only the first banner is kept. If the call throws, including an empty banner
                    // list, the previous data and cache stay unchanged.
                    data = ioGet { gateway.request(api, ApiFissionBanner.Response.Data::class) }.model!!.banners?.get(0)
                    scheduleExpire()
                    // Saved under the same uid-specific key that init reads.
                    SPUtil.saveValue(SPUtil.SCENE.FISSION, IntentUtils.appendUid("key_fission_banner"), JsonUtils2.toJson(data))
                    EventBus.getInstance().post(FissionBannerUpdateEvent())
                } catch (th: Exception) {
                    th.toString()
                }
            }
        }
    }
}
