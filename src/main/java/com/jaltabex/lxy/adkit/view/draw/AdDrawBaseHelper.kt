/*
 * Loads and keeps draw-style video ads for one ad unit and business type. loadAd asks
 * AdDrawLoadManager for an ad, and its listener wraps each loaded ad in a DrawAdBean, appends it
 * to mDrawAds, marks it current and notifies the DrawAdListener. Click, close, show and
 * show-failure callbacks go to the report methods, which send monitor events tagged with business
 * type, ad type and unit id. isLoading stops a second request until the current one reports
 * success or failure. Subclasses supply the view size, count limit and enable flag, while onPause,
 * onResume and onDestroy pass host lifecycle changes on to every stored ad.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zennora.business.potocol.api.IWifiNative
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener
import com.jaltabex.lxy.adkit.bean.DrawAdBean
import com.jaltabex.lxy.adkit.config.AdShowType
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.manager.AdDrawLoadManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.removeFromParent
import com.jaltabex.tk.kernel.jvm.Logger
import org.json.JSONException
import org.json.JSONObject
import unnamed.DrawAdListener

abstract class AdDrawBaseHelper(
    var mActivity: Activity,
    var mAdUnitId: String,
    var mAdBizType: KxAdBizType
) {
    /**
     * Set by loadAd and cleared only in onLoad or onLoadFailed, so until one of those callbacks
     * runs, further loadAd calls return without requesting.
     */
    var isLoading = false
    val TAG = javaClass.simpleName
    /**
     * Loaded ads in arrival order; entries leave only through removeAd (also used by dislike) or
     * clearAd.
     */
    val mDrawAds = mutableListOf<DrawAdBean>()
    var mAdDrawManager = AdDrawLoadManager(mActivity, mAdBizType)
    var mAdDrawListener: DrawAdListener? = null
    /**
     * Bean from the most recent onLoad; removeAd and clearAd leave it as it is.
     */
    var currentDrawAdBean: DrawAdBean? = null
    /**
     * toString keys of ads already reported as shown, so reportAdShow sends one view event per ad
     * even when onShow fires again; nothing here clears it.
     */
    var mHasShowAdList = mutableListOf<String>()

    fun getAds(): List<DrawAdBean> = mDrawAds

    /**
     * Short-circuit order matters: the !! is reached only after the bean and its ad are known
     * non-null, so a null, disliked, ad-less or expired bean all give true.
     */
    fun adInvalid(drawAd: DrawAdBean?): Boolean {
        return drawAd == null || drawAd.isDisLike || drawAd.drawAd == null || drawAd.drawAd!!.isAdExpired
    }

    /**
     * Each ad is destroyed before the list is emptied, because once cleared the helper holds no
     * reference to release them.
     */
    fun clearAd() {
        mDrawAds.forEach {
            it.drawAd?.destroy()
        }
        mDrawAds.clear()
    }

    /**
     * The flag is set before removal so any other holder of this bean sees it as invalid through
     * adInvalid; a null bean does nothing and fires no listener call.
     */
    fun dislike(drawAdBean: DrawAdBean?) {
        drawAdBean?.let {
            it.isDisLike = true
            removeAd(drawAdBean)
            mAdDrawListener?.onDislikeOnClick(drawAdBean)
        }
    }

    fun isEmpty(): Boolean = CollectionUtils.isEmpty(mDrawAds)

    fun loadAd(adContainer: ViewGroup) {
        if (isLoading) return
        isLoading = true
        val expressViewSize = getExpressViewSize()
        mAdDrawManager.loadAdWithCallback(
            mAdUnitId,
            adContainer,
            expressViewSize,
            object : WfNativeExpressLoadListener {
                // Belongs to this one request and stays null until onLoad, so click or show
                // callbacks arriving earlier pass a null ad and the report methods return without
                // sending.
                var drawAdBean: DrawAdBean? = null

                override fun onClick(view: View?) {
                    Logger.info(TAG, "onClick")
                    reportAdClick(drawAdBean?.drawAd)
                }

                override fun onClose(view: View?) {
                    Logger.info(TAG, "onClose")
                    dislike(drawAdBean)
                    reportAdClose(drawAdBean?.drawAd)
                }

                override fun onLoadFailed(code: String, msg: String) {
                    isLoading = false
                    Logger.error(TAG, "onLoadFailed code = $code, msg = $msg")
                    reportAdLoadFailed(msg)
                }

                override fun onShow(view: View?) {
                    Logger.info(TAG, "onShow")
                    reportAdShow(drawAdBean?.drawAd)
                }

                override fun onShowFail(view: View?) {
                    Logger.info(TAG, "onShowFail")
                    reportAdShowError(drawAdBean?.drawAd, null, null)
                }

                override fun onLoad(ad: IWifiNative) {
                    isLoading = false
                    // Ids come from the shared counter, so beans from different helpers never
                    // repeat an id within one process.
                    drawAdBean = DrawAdBean(createCustomId(), ad, false)
                    Logger.info(
                        TAG,
                        "draw视频广告加载成功 ad: $ad isExpress : ${true} title : ${ad.title} buttonText : ${ad.buttonText} desc : ${ad.description} imageMode : ${ad.imageMode} imageListSize : ${ad.imageList.size} interactionType : ${ad.interactionType}"
                    )
                    mDrawAds.add(drawAdBean!!)
                    currentDrawAdBean = drawAdBean
                    mAdDrawListener?.onDrawLoaded()
                    reportAdLoadSuccess(ad)
                }
            }
        )
        // Sent as soon as the request starts, whatever its outcome; the result is reported later
        // as KX_ADS_LOAD_RET from the listener.
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_LOAD_REQ,
            null,
            mapOf(
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Draw.value,
                "adUnitId" to mAdUnitId
            )
        )
    }

    abstract fun limitedCount(): Int
    abstract fun isEnable(): Boolean
    abstract fun getExpressViewSize(): Pair<Int, Int>

    fun onDestroy() {
        clearAd()
        mAdDrawManager.destroy()
    }

    fun onPause() {
        mDrawAds.forEach {
            it.drawAd?.pause()
        }
    }

    fun onResume() {
        mDrawAds.forEach {
            it.drawAd?.resume()
        }
    }

    /**
     * Removes by equality and does not destroy the ad, unlike clearAd.
     */
    fun removeAd(drawAd: DrawAdBean?) {
        drawAd?.let {
            mDrawAds.remove(it)
        }
    }

    /**
     * Click, close, show and load-success events share the same keys; status "0" marks success and
     * the ad supplies ecpm, code and source.
     */
    fun reportAdClick(ad: IWifiNative?) {
        ad ?: return
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_CLICK,
            EventReportType.CLICK,
            mapOf(
                "status" to "0",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Draw.value,
                "adUnitId" to mAdUnitId,
                "showType" to "express",
                "ecpm" to ad.ecpm,
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    fun reportAdClose(ad: IWifiNative?) {
        ad ?: return
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_CLOSE,
            EventReportType.CLICK,
            mapOf(
                "status" to "0",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Draw.value,
                "adUnitId" to mAdUnitId,
                "showType" to "express",
                "ecpm" to ad.ecpm,
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    /**
     * No ad exists on failure, so status "1" carries only the error message instead of ecpm and
     * source fields.
     */
    fun reportAdLoadFailed(errorInfo: String?) {
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_LOAD_RET,
            null,
            mapOf(
                "status" to "1",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Draw.value,
                "adUnitId" to mAdUnitId,
                "errorInfo" to errorInfo
            )
        )
    }

    fun reportAdLoadSuccess(ad: IWifiNative?) {
        ad ?: return
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_LOAD_RET,
            null,
            mapOf(
                "status" to "0",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Draw.value,
                "adUnitId" to mAdUnitId,
                "ecpm" to ad.ecpm,
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    fun reportAdShow(ad: IWifiNative?) {
        ad ?: return
        // Example: if onShow fires twice for the same ad, the first call adds its string and
        // reports; the second finds it and sends nothing.
        if (!mHasShowAdList.contains(ad.toString())) {
            mHasShowAdList.add(ad.toString())
            getAppManager().monitor.event.onEvent(
                EventId.KX_ADS_VIEW,
                EventReportType.SHOW,
                mapOf(
                    "status" to "0",
                    "bizeType" to mAdBizType.value,
                    "adType" to AdShowType.Draw.value,
                    "adUnitId" to mAdUnitId,
                    "showType" to "express",
                    "ecpm" to ad.ecpm,
                    "ritId" to ad.adCode,
                    "AdnName" to ad.adSrc
                )
            )
        }
    }

    /**
     * From onShowFail, msg and code are both null; org.json put with a null value removes the key,
     * so errorInfo becomes "{}".
     */
    fun reportAdShowError(ad: IWifiNative?, msg: String?, code: Int?) {
        ad ?: return
        var json = JSONObject()
        try {
            json.put("code", code)
            json.put("message", msg)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_VIEW,
            EventReportType.SHOW,
            mapOf(
                "status" to "1",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Draw.value,
                "adUnitId" to mAdUnitId,
                "showType" to "express",
                "errorInfo" to json.toString(),
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    fun setAdDrawListener(listener: DrawAdListener?) {
        mAdDrawListener = listener
    }

    companion object {
        /**
         * Process-wide counter; the first id handed out is 20001 because the increment happens
         * before the read.
         */
        private var drawBeanId = 20000L

        /**
         * Synchronized so concurrent callers across all helpers each get a distinct value.
         */
        @Synchronized
        fun createCustomId() = ++drawBeanId
    }

    //显示信息流广告
    open fun showDrawAd(
        context: Context,
        adDrawContainer: ViewGroup,
        drawAd: IWifiNative
    ) {
        // The express view may be null; then only a log line is written and the container is left
        // unchanged.
        val expressView = drawAd.getExpressView(context)
        expressView?.let {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            // A View may have only one parent, so it is detached first; adding it while attached
            // elsewhere would throw IllegalStateException.
            it.removeFromParent()
            // Clearing the container leaves this ad as its only child, replacing any ad shown
            // before.
            adDrawContainer.removeAllViews()
            adDrawContainer.addView(it, layoutParams)
        } ?: Logger.info(TAG, "draw视频view为空")
    }
}
