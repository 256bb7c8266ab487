/*
 * Loads a splash ad and shows it in the given container, reports each stage of its life to the
 * monitor, and tells the caller when to continue. startLoad first checks SDK init and the shared
 * canShow gate; if either fails, the caller moves on at once. A passing check builds SplashParams
 * and starts fetchAndShowSplash. Its listener stores the loaded splash for later event fields and
 * counts a show on exposure. It sends the caller on after dismiss, skip, load failure or show
 * error. The companion holds the last show time and today's show count, kept in SPUtil, and they
 * gate every instance of this class.
 */
package com.jaltabex.lxy.adkit.manager

import android.app.Activity
import android.view.ViewGroup

import com.zennora.business.potocol.api.IWifiSplash
import com.zennora.business.shell.sdk.WifiProAdManager
import com.zennora.business.shell.sdk.splash.SplashParams
import com.zennora.business.shell.sdk.splash.WifiSplashAdListener
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.AdShowType
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil

import kotlin.math.abs

import unnamed.DateFormatUtils
import unnamed.DisplayUtils2
import unnamed.Logger2

/**
 * The activity and container are only read while building the request and while logging, and are
 * never swapped.
 */
class AdSplashLoadManager(private var activity: Activity, private var adContainer: ViewGroup) {

    private val TAG = javaClass.simpleName

    private val adBizType = KxAdBizType.SPLASH

    /**
     * Read once when the object is made, so a config change later in its life does not change the
     * unit this instance reports or loads.
     */
    private val adUnitId = AdConfigManager.splashConfig.unitId

    /**
     * Starts false and is not reassigned in this class, so loads use the 0.8 height factor, set no
     * full-screen key and report fullScreen as 0.
     */
    private var fullScreen: Boolean = false

    /**
     * Null until onLoad runs; events fired before that report the text "null" for ecpm, ritId and
     * AdnName because of toString on a null value.
     */
    private var wifiSplash: IWifiSplash? = null

    private fun trackEvent(eventId: EventId, type: EventReportType? = null, status: Map<String, Any?>) {
        Global.appManager.monitor.event.onEvent(eventId, type, status)
    }

    /**
     * runCatching swallows anything the splash throws while being destroyed, and nothing happens
     * if no splash has loaded.
     */
    fun destroy() {
        kotlin.runCatching {
            wifiSplash?.destroy()
        }
    }

    /**
     * Calls exactly one of two paths: a real load with the listener below, or an immediate onNext
     * when the SDK is not ready or canShow is false.
     */
    fun startLoad(callback: SplashCallback) {
        if (AdSdkManager.isInitSuccess() && canShow) {
            trackEvent(
                EventId.KX_ADS_LOAD_REQ, status = mapOf(
                    "bizeType" to adBizType.value,
                    "adType" to AdShowType.Splash.value,
                    "adUnitId" to adUnitId,
                    "fullScreen" to if (fullScreen) 1 else 0
                )
            )

            val reqId: String = AdReqIdKit.genReqId()

            // Width is the full screen width in pixels; height is scaled by the same factor as the
            // max container ratio below, e.g. a 2340 px screen gives 2340 × 0.8 = 1872 px.
            val imageWidth: Int = DisplayUtils2.getScreenWidth()
            val imageHeight: Int =
                (DisplayUtils2.getScreenHeight() * (if (fullScreen) 1f else 0.8f)).toInt()

            //直接使用dp单位设置信息流尺寸
            val expressViewWidth: Int = DisplayUtils2.px2dp(activity,imageWidth)
            // The express view size is the pixel size above passed through px2dp for the activity,
            // so it describes the same area as the image size.
            val expressViewHeight: Int = DisplayUtils2.px2dp(activity,imageHeight)

            val expandParam: HashMap<String, Any> = HashMap()
            // The key is added only in full-screen mode; otherwise the map stays empty.
            if (fullScreen) {
                expandParam["key_full_screen"] = true
            }
            Logger2.log(TAG,"startLoad imageWidth：$imageWidth，" + " imageHeight：$imageHeight")
            Logger2.log(TAG,"startLoad expressViewWidth：$expressViewWidth，" + " expressViewHeight：$expressViewHeight")

            // fetchAndShowSplash both loads and shows the ad inside adContainer, so the listener
            // below receives load, show and close events in one flow.
            val splashParam = SplashParams.Builder()
                .setAdSenseId(adUnitId) //设置广告位id
                .setAdSenseType(1) //设置广告位类型
                .setChannelId(AdSdkManager.adChannel) //设置渠道id
                .setScene(KxAdBizType.SPLASH.value) //设置场景值
                .setActivity(activity) //设置上下文
                .setStartUpType(1) //设置开屏来源类型
                .setReqId(reqId) //设置唯一请求id
                .setContainer(adContainer) //设置展示开屏的广告容器
                .setMaxContainerRatio(if (fullScreen) 1f else 0.8f) //广告容器允许的最大view宽高比
                .setImageSize(imageWidth, imageHeight) //设置图片的宽高(像素)
                .setExpressViewSize(expressViewWidth, expressViewHeight) //设置信息流个性化尺寸
                .setTimeOut(4000L) //设置超时时间
                .setExpandParam(expandParam) //设置扩展参数
                .setLoadType(1) // 设置缓存类型
                .build()

            //进行开屏广告的加载展示
            WifiProAdManager.fetchAndShowSplash(splashParam, object : WifiSplashAdListener {
                override fun onLoad(splash: IWifiSplash) {
                    // Stored before the event is sent so that later exposure, click and close
                    // events can read ecpm, adCode and adSrc from it.
                    wifiSplash = splash
                    Logger2.log(TAG,"SplashActivity onLoad")

                    trackEvent(EventId.KX_ADS_LOAD_RET, status = mapOf(
                        "status" to "0" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "fullScreen" to if (fullScreen) 1 else 0
                    ))
                }

                override fun onPresent() {
                    Logger2.log(TAG,"SplashActivity onPresent")
                    // onShow is the only caller signal that an ad actually appeared; it is not
                    // tied to a show count.
                    callback.onShow()
                }

                override fun onExposure() {
                    Logger2.log(TAG,"SplashActivity onExposure,,adContainer heigth = " + adContainer.height)
                    trackEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW, mapOf(
                        "status" to "0" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "showType" to "express",
                        "fullScreen" to if (fullScreen) 1 else 0,
                        "ecpm" to wifiSplash?.ecpm.toString(),
                        "ritId" to wifiSplash?.adCode.toString(),
                        "AdnName" to wifiSplash?.adSrc.toString()
                    ))
                    // A show is counted here, at exposure, so the daily limit and interval in
                    // canShow measure exposures, not loads or presents.
                    updateShowTime()
                }

                override fun onDismiss() {
                    Logger2.log(TAG,"SplashActivity onDismiss")
                    trackEvent(EventId.KX_ADS_CLOSE, status = mapOf(
                        "status" to "1" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "showType" to "express",
                        "fullScreen" to if (fullScreen) 1 else 0,
                        "ecpm" to wifiSplash?.ecpm.toString(),
                        "ritId" to wifiSplash?.adCode.toString(),
                        "AdnName" to wifiSplash?.adSrc.toString()
                    ))
                    // Dismiss and skip both report a close with status "1" and then move the
                    // caller on.
                    jump()
                }

                override fun onLoadFailed(code: String, msg: String) {
                    Logger2.log(TAG,"SplashActivity onLoadFailed")

                    trackEvent(EventId.KX_ADS_LOAD_RET, status = mapOf(
                        "status" to "1" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "fullScreen" to if (fullScreen) 1 else 0,
                        "errorInfo" to "code:$code , msg: $msg"
                    ))
                    // A load failure reports status "1" with the SDK code and message, then moves
                    // on so the caller does not stay on the splash.
                    jump()
                }

                override fun showError(errCode: Int, errMsg: String?) {
                    Logger2.log(TAG,"SplashActivity showError")

                    // Reported as a failed view; ecpm is left out, unlike the successful exposure
                    // event.
                    trackEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW, mapOf(
                        "status" to "1" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "showType" to "express",
                        "fullScreen" to if (fullScreen) 1 else 0,
                        "ritId" to wifiSplash?.adCode.toString(),
                        "AdnName" to wifiSplash?.adSrc.toString(),
                        "errorInfo" to "code:$errCode , msg: $errMsg"
                    ))
                    jump()
                }

                override fun onClick() {
                    Logger2.log(TAG,"SplashActivity onClick")

                    // A click is only reported; it does not call jump, so the caller keeps waiting
                    // for dismiss or skip.
                    trackEvent(EventId.KX_ADS_CLICK, EventReportType.CLICK, mapOf(
                        "status" to "0" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "showType" to "express",
                        "fullScreen" to if (fullScreen) 1 else 0,
                        "ecpm" to wifiSplash?.ecpm.toString(),
                        "ritId" to wifiSplash?.adCode.toString(),
                        "AdnName" to wifiSplash?.adSrc.toString()
                    ))
                }

                override fun onSkip() {
                    Logger2.log(TAG,"SplashActivity onSkip")

                    trackEvent(EventId.KX_ADS_CLOSE, status = mapOf(
                        "status" to "1" ,
                        "bizeType" to adBizType.value,
                        "adType" to AdShowType.Splash.value,
                        "adUnitId" to adUnitId,
                        "showType" to "express",
                        "fullScreen" to if (fullScreen) 1 else 0,
                        "ecpm" to wifiSplash?.ecpm.toString(),
                        "ritId" to wifiSplash?.adCode.toString(),
                        "AdnName" to wifiSplash?.adSrc.toString()
                    ))
                    jump()
                }

                // The single path by which listener events pass control back to the caller.
                private fun jump() {
                    callback.onNext()
                }
            })
        } else {
            // Reached when the SDK is not initialised or canShow is false, so the caller continues
            // without any ad request.
            callback.onNext()
        }
    }

    interface SplashCallback {

        fun onNext()

        fun onShow()
    }

    companion object {

        /**
         * Read once per process from SPUtil and shared by all instances, so every splash load
         * checks the same last show time.
         */
        private var lastShowTime: Long = SPUtil.getLong(SPUtil.SCENE.AD, "key_ad_lastest_splash_show_time", 0L)

        // 上次展示不在今天时，当日展示次数从 0 开始
        private var showCount: Int = if (DateFormatUtils.isToday(lastShowTime)) {
            SPUtil.getInt(SPUtil.SCENE.AD, "key_ad_splash_show_count", 0)
        } else {
            0
        }

        /**
         * True only when the ad is enabled, fewer than limitOneDay shows happened today, and more
         * than intervalMinute minutes have passed; e.g. intervalMinute 30 needs a gap over
         * 1,800,000 ms, and a limit of 3 with showCount 3 gives false.
         */
        val canShow: Boolean
            get() {
                val config = AdConfigManager.splashConfig
                // The reset is in memory only; the stored count is not rewritten until the next
                // updateShowTime.
                if (!DateFormatUtils.isToday(lastShowTime)) showCount = 0
                return config.isAdEnable()
                        && showCount < config.limitOneDay
                        && abs(System.currentTimeMillis() - lastShowTime) > (config.intervalMinute * 60 * 1000L)
            }

        fun updateShowTime() {
            // The day check must run before lastShowTime is overwritten, since after that isToday
            // would always be true and yesterday's count would carry over.
            if (!DateFormatUtils.isToday(lastShowTime)) showCount = 0
            lastShowTime = System.currentTimeMillis()
            SPUtil.saveValue(SPUtil.SCENE.AD, "key_ad_lastest_splash_show_time", lastShowTime)

            // The count is raised after the time is saved, and both are written to SPUtil, so a
            // restart on the same day reads them back in the companion above.
            showCount++
            SPUtil.saveValue(SPUtil.SCENE.AD, "key_ad_splash_show_count", showCount)
        }
    }
}
