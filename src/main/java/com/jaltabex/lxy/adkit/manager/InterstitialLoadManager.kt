/*
 * Requests one interstitial ad through WifiProAdManager and shows it as soon as it renders,
 * reporting the request, the load result, the view, the click and the close to the app monitor. A
 * new request starts only when the SDK reports init success and isDoing is false. The flag is
 * cleared on load failure, render failure, show and show failure. The load listener's onLoad
 * stores the ad in mIWifiInterstitialExpress, attaches the interaction listener and then calls
 * render; onRenderSuccess shows the ad on the held activity, and onShow runs the onInsertAdShow
 * callback. The destroy method sets isDestroyed, so an ad that arrives afterwards is released
 * instead of kept.
 */
package com.jaltabex.lxy.adkit.manager

import android.app.Activity
import android.view.View
import com.zennora.business.potocol.api.IWifiInterstitialExpress
import com.zennora.business.potocol.api.shell.download.DownloadInfo
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener
import com.zennora.business.shell.sdk.Interstitial.InterstitialParams
import com.zennora.business.shell.sdk.WifiProAdManager
import com.jaltabex.lxy.adkit.config.AdShowType
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import unnamed.DisplayUtils
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * The activity is used twice: to build the request parameters, and later to show the rendered ad.
 * onInsertAdShow runs once per onShow, before isDoing is cleared and the view event is tracked.
 */
class InterstitialLoadManager (private var activity: Activity , private val adBizType: KxAdBizType ,  private val adUnitId :String , private val onInsertAdShow : () -> Unit) {
    private val TAG = InterstitialLoadManager::class.java.simpleName
    /**
     * Holds the ad from onLoad until the next startLoad or destroy releases it. The event maps
     * read ecpm, adCode and adSrc from this field, so once it is null those values are written as
     * the string "null".
     */
    private var mIWifiInterstitialExpress: IWifiInterstitialExpress? = null
    /**
     * Cleared by startLoad and set by whichever click callback fires first. For example,
     * onCreativeClick followed by onClick on the same ad yields a single KX_ADS_CLICK event.
     */
    private var hasReportClick = false
    /**
     * True from the moment a request starts until a terminal callback clears it; while it is set,
     * startLoad does nothing.
     */
    private var isDoing = false
    /**
     * Set only by destroy and checked in onLoad.
     */
    private var isDestroyed = false

    /**
     * Forwards to the shared monitor. The type stays null except for click events (CLICK) and view
     * events (SHOW).
     */
    private fun trackEvent(eventId: EventId, type: EventReportType? =null, eventDataType: Map<String, Any> ){
        Global.appManager.monitor.event.onEvent(eventId, type, eventDataType)
    }

    /**
     * Releases the current ad but leaves isDoing unchanged. An ad that a request already in flight
     * delivers later through onLoad is released at once instead of being shown.
     */
    fun destroy(){
        isDestroyed = true
        mIWifiInterstitialExpress?.destroy()
        // Once the field is null, the safe calls in onRenderSuccess do nothing, so an ad released
        // here is not shown later.
        mIWifiInterstitialExpress = null
    }

    fun startLoad(){
        // Both conditions must hold; otherwise the call returns silently without tracking any
        // event.
        if (AdSdkManager.isInitSuccess() && !isDoing) {
            // Releases the ad from the previous request before a new one replaces it.
            mIWifiInterstitialExpress?.destroy()
            mIWifiInterstitialExpress = null
            trackEvent(EventId.KX_ADS_LOAD_REQ, eventDataType = mapOf("bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId))
            // Resets click de-duplication so the new ad can report its own first click.
            hasReportClick = false
            // Set before loadInterstitial is called, so repeated startLoad calls are ignored until
            // a listener callback clears it.
            isDoing = true
            // The generated id is passed into the request through setReqId.
            val reqId = AdReqIdKit.genReqId()

            // The screen size in pixels is used as the image size, and the same values converted
            // by px2dp with the activity are used as the express view size.
            val width = DisplayUtils.getScreenWidth()
            val height = DisplayUtils.getScreenHeight()

            WifiProAdManager.loadInterstitial(
                InterstitialParams.Builder()
                    .setAdSenseId(adUnitId)
                    .setAdSenseType(3)
                    .setChannelId(AdSdkManager.adChannel)
                    .setScene(adBizType.value)
                    .setActivity(activity)
                    .setReqId(reqId)
                    .setImageSize(width, height)
                    .setExpressViewSize(DisplayUtils.px2dp(activity, width), DisplayUtils.px2dp(activity, height) )
                    .setTimeOut(4000L)
                    .setAdCount(1)
                    .setLoadType(1)
                    .build(),object : WfInterstitialLoadListener {
                    // Clearing isDoing lets the next startLoad run. The code and message are
                    // joined into errorInfo; for example, code "102" with msg "empty" gives
                    // "code:102 , msg: empty".
                    override fun onLoadFailed(code: String, msg: String) {
                        isDoing = false
                        trackEvent(EventId.KX_ADS_LOAD_RET, eventDataType = mapOf("status" to "1", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId, "errorInfo" to "code:${code} , msg: ${msg}"))
                    }

                    // The success result (status "0") is tracked before the isDestroyed check, so
                    // a load that is then released still counts as a returned ad.
                    override fun onLoad(iInterstitial: IWifiInterstitialExpress) {
                        Logger.log(TAG, "InterstitialActivity onLoad")
                        trackEvent(EventId.KX_ADS_LOAD_RET, eventDataType = mapOf("status" to "0", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId))
                        // A destroyed manager does not keep or show the ad, and isDoing stays as
                        // it was.
                        if (isDestroyed) {
                            iInterstitial.destroy()
                            return
                        }
                        // The ad is stored in the field first because the listener bodies read
                        // ecpm, adCode and adSrc through the field, not through iInterstitial.
                        mIWifiInterstitialExpress = iInterstitial
                        mIWifiInterstitialExpress?.setClickType(3)
                        mIWifiInterstitialExpress?.setInterstitialInteractionListener(object : IWifiInterstitialExpress.InterstitialInteractionListener {
                            // Shares hasReportClick with onCreativeClick, so only the first of the
                            // two click paths is reported.
                            override fun onClick(view: View?) {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onClick")
                                if (!hasReportClick) {
                                    hasReportClick = true
                                    trackEvent(EventId.KX_ADS_CLICK, EventReportType.CLICK, eventDataType = mapOf("status" to "0", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId, "showType" to  "express" ,  "ecpm" to "${mIWifiInterstitialExpress?.ecpm}", "ritId" to "${mIWifiInterstitialExpress?.adCode}" , "AdnName" to "${mIWifiInterstitialExpress?.adSrc}"))
                                }
                            }

                            // Closing reports the event only; it neither releases the held ad nor
                            // changes isDoing.
                            override fun onClose() {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onClose")
                                trackEvent(EventId.KX_ADS_CLOSE, eventDataType = mapOf("status" to "1", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId, "showType" to  "express" ,  "ecpm" to "${mIWifiInterstitialExpress?.ecpm}", "ritId" to "${mIWifiInterstitialExpress?.adCode}" , "AdnName" to "${mIWifiInterstitialExpress?.adSrc}"))
                            }

                            // Same de-duplicated click report as onClick, sending identical event
                            // data.
                            override fun onCreativeClick(view: View?) {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onCreativeClick")
                                if (!hasReportClick) {
                                    hasReportClick = true
                                    trackEvent(EventId.KX_ADS_CLICK, EventReportType.CLICK, eventDataType = mapOf("status" to "0", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId, "showType" to  "express" ,  "ecpm" to "${mIWifiInterstitialExpress?.ecpm}", "ritId" to "${mIWifiInterstitialExpress?.adCode}" , "AdnName" to "${mIWifiInterstitialExpress?.adSrc}"))
                                }
                            }

                            // Render failure ends the request without tracking an event, and the
                            // ad stays held until the next startLoad or destroy.
                            override fun onRenderFail(errorMsg: String?) {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onRenderFail")
                                isDoing = false
                            }

                            // Showing starts immediately on the constructor's activity, with no
                            // separate show call from outside the class.
                            override fun onRenderSuccess() {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onRenderSuccess")
                                mIWifiInterstitialExpress?.showInterstitialAd(activity)
                            }

                            // The caller's callback runs first, then isDoing is cleared, then the
                            // view event is reported with status "0".
                            override fun onShow() {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onShow")
                                onInsertAdShow()
                                isDoing = false
                                trackEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW, eventDataType = mapOf("status" to "0", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId, "showType" to  "express" ,  "ecpm" to "${mIWifiInterstitialExpress?.ecpm}", "ritId" to "${mIWifiInterstitialExpress?.adCode}" , "AdnName" to "${mIWifiInterstitialExpress?.adSrc}"))
                            }

                            // The failure view event carries status "1" and errorInfo in the
                            // "code:…, msg: …" format, and it omits ecpm.
                            override fun onShowFail(code: Int, errorMsg: String?) {
                                Logger.log(TAG, "InterstitialActivity InteractionListener onShowFail")
                                isDoing = false
                                trackEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW, eventDataType = mapOf("status" to "1", "bizeType" to adBizType.value, "adType" to AdShowType.Interstitial.value, "adUnitId" to adUnitId, "showType" to  "express" ,  "ritId" to "${mIWifiInterstitialExpress?.adCode}" , "AdnName" to "${mIWifiInterstitialExpress?.adSrc}", "errorInfo" to "code:${code}, msg: ${errorMsg}"))
                            }

                        })
                        // Render is called only after the interaction listener is attached, so
                        // onRenderSuccess and onRenderFail go to that listener. The download and
                        // video listeners are attached after this call.
                        mIWifiInterstitialExpress?.render()

                        // Every download callback only logs; none of them touches isDoing or
                        // tracks an event.
                        mIWifiInterstitialExpress?.setDownloadListener(object : WfAppDownloadListener {
                            override fun onDownloadActive(downloadInfo: DownloadInfo) {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onDownloadActive")
                            }

                            override fun onDownloadDelete(downloadInfo: DownloadInfo) {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onDownloadDelete")
                            }

                            override fun onDownloadFailed(downloadInfo: DownloadInfo) {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onDownloadFailed")
                            }

                            override fun onDownloadFinished(downloadInfo: DownloadInfo) {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onDownloadFinished")
                            }

                            override fun onDownloadPaused(downloadInfo: DownloadInfo) {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onDownloadPaused")
                            }

                            override fun onDownloadStart(downloadInfo: DownloadInfo) {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onDownloadStart")
                            }

                            override fun onInstalled() {
                                Logger.log(TAG, "InterstitialActivity DownloadListener onInstalled")
                            }

                        })

                        // Every video callback only logs, so video errors do not end the request
                        // or report anything to the monitor.
                        mIWifiInterstitialExpress?.setVideoListener(object :
                            WfVideoListener {
                            override fun onProgressUpdate(progress: Long, total: Long) {
                                Logger.log(TAG, "InterstitialActivity VideoListener onProgressUpdate")
                            }

                            override fun onVideoAdComplete() {
                                Logger.log(TAG, "InterstitialActivity VideoListener onVideoAdComplete")
                            }

                            override fun onVideoContinuePlay() {
                                Logger.log(TAG, "InterstitialActivity VideoListener onVideoContinuePlay")
                            }

                            override fun onVideoError(errorCode: Int, errorMsg: String?) {
                                Logger.log(TAG, "InterstitialActivity VideoListener onVideoError")
                            }

                            override fun onVideoLoad() {
                                Logger.log(TAG, "InterstitialActivity VideoListener onVideoLoad")
                            }

                            override fun onVideoPaused() {
                                Logger.log(TAG, "InterstitialActivity VideoListener onVideoPaused")
                            }

                            override fun onVideoStartPlay(bufferStart: Boolean) {
                                Logger.log(TAG, "InterstitialActivity VideoListener onVideoStartPlay")
                            }
                        })
                    }

                }
            )
        }
    }
}
