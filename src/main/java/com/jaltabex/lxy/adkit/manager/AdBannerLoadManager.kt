/*
 * Shows a single banner ad in a caller-supplied container and keeps it refreshed. startLoad
 * throttles requests by the configured interval, reports a request event and asks the ad SDK for
 * one express ad. The SDK listener then drives the rest: onLoad swaps in and shows the new ad,
 * onClick starts a replacement load at once, and onClose tears the banner down. The current ad is
 * kept in mWifiNative, which is shared by the callbacks, showBannerAd, the teardown paths and the
 * pause/resume forwarding.
 */
package com.jaltabex.lxy.adkit.manager

import android.view.View
import android.view.ViewGroup
import com.zennora.business.potocol.api.IWifiNative
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener
import com.zennora.business.shell.sdk.WifiProAdManager
import com.zennora.business.shell.sdk.natives.NativeParams
import com.jaltabex.lxy.adkit.config.AdShowType
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.DisplayUtils2
import java.util.HashMap
import kotlin.math.abs

/**
 *  描述 : 横幅广告加载管理
 *
 */
class AdBannerLoadManager(private var activity: android.app.Activity,
                          private val adBizType: KxAdBizType,
                          private val adUnitId: String,
                          private val interval: Int,
                          private var adContainer: ViewGroup,
                          private val imageWidth: Int, private val imageHeight: Int) {

    private val TAG = AdBannerLoadManager::class.java.simpleName//标记

    /**
     * Holds CurrentTime.millis of the last request that reached the SDK without throwing; its
     * start value of 0 lets the first startLoad pass the interval check.
     */
    private var lastRequestTime = 0L//请求广告时间

    /**
     * The ad currently held and shown; this class destroys it when onLoad replaces it with a
     * different instance, when the ad is closed, or in onDestroy, and the last two also set the
     * field back to null.
     */
    private var mWifiNative: IWifiNative? = null//express模板信息流

    /**
     *  描述 : 从容器移除
     *
     */
    private fun disLike() {
        // Runs from onClose after the close event is reported; after it, pause, resume and
        // showBannerAd do nothing until a new ad loads, because of their null checks.
        this.adContainer.visibility = View.GONE
        this.adContainer.removeAllViews()
        this.mWifiNative?.destroy()
        this.mWifiNative = null
    }

    /**
     *  描述 : 显示播放
     *
     */
    private fun showBannerAd() {
        // Nothing can be shown until onLoad has stored an ad.
        if (this.mWifiNative == null) return

        val view: View? = this.mWifiNative!!.getExpressView(activity)
        if (view != null) {
            // A view that already has a parent is not attached again, because Android's addView
            // throws for a child that is already in a hierarchy; in that case the container keeps
            // its current content.
            if (view.parent == null) {
                this.adContainer.visibility = View.VISIBLE
                this.adContainer.removeAllViews()
                this.adContainer.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }

    }

    /**
     *  描述 : 事件上报
     *
     */
    private fun trackEvent(eventId: EventId, type: EventReportType? = null, eventDataType: Map<String, Any>) {
        // type stays null for request, load-result and close events and is CLICK or SHOW for the
        // click and view events.
        Global.appManager.monitor.event.onEvent(eventId, type, eventDataType)
    }

    /**
     * Does the same teardown as a close: the container is hidden and emptied and the ad is
     * destroyed and cleared, so a later startLoad begins from an empty container.
     */
    fun onDestroy() {
        this.adContainer.visibility = View.GONE
        this.adContainer.removeAllViews()
        this.mWifiNative?.destroy()
        this.mWifiNative = null
    }

    /**
     * Both onPause and onResume forward only while an ad is held; with no ad they do nothing.
     */
    fun onPause() {
        this.mWifiNative?.pause()
    }

    fun onResume() {
        this.mWifiNative?.resume()
    }

    /**
     *  描述 : 加载广告
     *
     */
    fun startLoad(fromAdClick: Boolean = false) {
        // Until the SDK reports a successful init, calls return silently and no event is tracked.
        if (!AdSdkManager.isInitSuccess()) {
            return
        }

        // Clicks skip the throttle. Otherwise the call is dropped when less than interval seconds
        // have passed. For example, with interval 30 the limit is 30000 ms, so a call 10000 ms
        // after the last request returns early. abs makes a clock that moved backwards count by
        // the size of the gap.
        if (!fromAdClick && abs(CurrentTime.millis - lastRequestTime) < interval * 1000L) {
            return
        }

        // Sent before the load is tried, so the request is counted even when loadNativeExpress
        // throws.
        this.trackEvent(EventId.KX_ADS_LOAD_REQ, eventDataType = mapOf("bizeType" to this.adBizType.value,
            "adType" to AdShowType.Banner.value, "adUnitId" to this.adUnitId))

        // Four random letters or digits followed by the current millis, from AdReqIdKit.
        val reqId = AdReqIdKit.genReqId()
        val extInfo = HashMap<String, Any>()
        val expandParam = HashMap<String, Any>()
        expandParam["express_type"] = 7

        // One ad is asked for per call. The container is also handed to the SDK, besides being
        // filled by showBannerAd.
        val nativeParams = NativeParams.Builder()
            .setAdSenseId(this.adUnitId)
            .setAdSenseType(6)//固定
            .setChannelId(AdSdkManager.adChannel)//固定
            .setScene(this.adBizType.value)
            .setExpressMargin(0, 0, 0, 0)
            .setActivity(activity)
            .setReqId(reqId)
            .setContainer(this.adContainer)//设置父容器
            .setExpressViewSize(this.imageWidth, this.imageHeight)
            .setExpressViewSize(DisplayUtils2.dp2px(appShared.application, this.imageWidth), DisplayUtils2.dp2px(appShared.application, this.imageHeight))//传入需要展示的尺寸
            .setTimeOut(6000L)
            .setExtInfo(extInfo)
            .setExpandParam(expandParam)
            .setAdCount(1)
            .setAutoPlayPolicy(1)
            .setLoadType(1)
            .build()

        try {
            // Each callback reports an event. Only onLoad and onClose change the held ad.
            WifiProAdManager.loadNativeExpress(nativeParams, object : WfNativeExpressLoadListener {
                override fun onClick(view: View?) {//点击广告
                    Logger.info(TAG, "onClick")
                    // A click starts a new request at once, with fromAdClick true to bypass the
                    // interval, so the clicked banner is replaced when the next ad loads.
                    startLoad(true)

                    // ecpm, adCode and adSrc are read from mWifiNative when the callback runs;
                    // when it is null, toString gives the text "null".
                    this@AdBannerLoadManager.trackEvent(EventId.KX_ADS_CLICK, EventReportType.CLICK,
                        eventDataType = mapOf("status" to "0", "bizeType" to this@AdBannerLoadManager.adBizType.value,
                            "adType" to AdShowType.Banner.value, "adUnitId" to this@AdBannerLoadManager.adUnitId,
                            "showType" to "express", "ecpm" to mWifiNative?.ecpm.toString(),
                            "ritId" to mWifiNative?.adCode.toString(), "AdnName" to mWifiNative?.adSrc.toString()))
                }

                override fun onLoad(wifiNative: IWifiNative) {//广告加载成功
                    Logger.info(TAG, "onLoadSuccess")
                    // The new ad is stored and shown before the old one is destroyed. The old one
                    // is destroyed only when it is a different instance, so the ad now on screen
                    // is never released here.
                    val previousNative = mWifiNative
                    mWifiNative = wifiNative
                    showBannerAd()
                    if (previousNative != null && previousNative !== wifiNative) previousNative.destroy()

                    this@AdBannerLoadManager.trackEvent(EventId.KX_ADS_LOAD_RET,
                        eventDataType = mapOf("status" to "0", "bizeType" to this@AdBannerLoadManager.adBizType.value,
                            "adType" to AdShowType.Banner.value, "adUnitId" to this@AdBannerLoadManager.adUnitId))
                }

                // A failed load leaves the current ad and container as they are; no retry is
                // scheduled.
                override fun onLoadFailed(code: String, msg: String) {//广告请求失败
                    Logger.error(TAG, "onLoadFailed code = $code, msg = $msg")

                    this@AdBannerLoadManager.trackEvent(EventId.KX_ADS_LOAD_RET,
                        eventDataType = mapOf("status" to "1", "bizeType" to this@AdBannerLoadManager.adBizType.value,
                            "adType" to AdShowType.Banner.value, "adUnitId" to this@AdBannerLoadManager.adUnitId,
                            "errorInfo" to "code:$code , msg: $msg"))
                }

                override fun onShow(view: View?) {//广告展示
                    Logger.info(TAG, "onShow")

                    this@AdBannerLoadManager.trackEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW,
                        eventDataType = mapOf("status" to "0", "bizeType" to this@AdBannerLoadManager.adBizType.value,
                            "adType" to AdShowType.Banner.value, "adUnitId" to this@AdBannerLoadManager.adUnitId,
                            "showType" to "express", "ecpm" to mWifiNative?.ecpm.toString(),
                            "ritId" to mWifiNative?.adCode.toString(), "AdnName" to mWifiNative?.adSrc.toString()))
                }

                override fun onShowFail(view: View?) {//广告展示失败
                    Logger.info(TAG, "onShowFail")

                    this@AdBannerLoadManager.trackEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW,
                        eventDataType = mapOf("status" to "1", "bizeType" to this@AdBannerLoadManager.adBizType.value,
                            "adType" to AdShowType.Banner.value, "adUnitId" to this@AdBannerLoadManager.adUnitId,
                            "showType" to "express", "ritId" to mWifiNative?.adCode.toString(), "AdnName" to mWifiNative?.adSrc.toString()))
                }

                override fun onClose(view: View?) {//广告关闭
                    Logger.info(TAG, "onClose")

                    // The event is sent before disLike because disLike sets mWifiNative to null,
                    // and the event reads ecpm, adCode and adSrc from it.
                    this@AdBannerLoadManager.trackEvent(EventId.KX_ADS_CLOSE,
                        eventDataType = mapOf("status" to "1", "bizeType" to this@AdBannerLoadManager.adBizType.value,
                            "adType" to AdShowType.Banner.value, "adUnitId" to this@AdBannerLoadManager.adUnitId,
                            "showType" to "express", "ecpm" to mWifiNative?.ecpm.toString(),
                            "ritId" to mWifiNative?.adCode.toString(), "AdnName" to mWifiNative?.adSrc.toString()))

                    disLike()
                }
            })

            // Set only after loadNativeExpress returns without throwing, so a call that throws
            // leaves the throttle open for the next startLoad.
            this.lastRequestTime = CurrentTime.millis
        } catch (e: Exception) {
            // The exception is swallowed. When the SDK loader is missing, the SDK config is
            // initialised again, but this request is not retried.
            if (WifiProAdManager.mAdLoader == null) {
                AdSdkManager.initAdSdkConfig(appShared.applicationContext)
            }
        }
    }
}
