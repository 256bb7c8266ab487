/*
 * Loads one rewarded-video ad at a time for a fixed ad unit and business type, wraps it in a
 * RewardAdBean and shows it on the given activity if it is still valid. loadAd asks
 * AdRewardLoadManager for an ad; on success it stores the bean, attaches an interaction listener
 * and notifies the AdRewardListener. The interaction callbacks for show, click, close, skip,
 * reward and show failure become monitor events that all carry the business type, reward ad type
 * and unit id. Click and show events are deduplicated. onDestroy clears the stored bean, and after
 * that the listeners' reports are skipped.
 */
package com.jaltabex.lxy.adkit.view.reward

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.zennora.business.potocol.api.IWifiReward
import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener
import com.jaltabex.lxy.adkit.bean.RewardAdBean
import com.jaltabex.lxy.adkit.config.AdShowType
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.manager.AdRewardLoadManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.jvm.Logger
import org.json.JSONException
import org.json.JSONObject
import unnamed.AdRewardListener

/**
 * Subclasses only supply isEnable; all loading, showing and reporting lives here.
 */
abstract class AdRewardBaseHelper(
    private val mActivity: Activity,
    private val mAdUnitId: String,
    private val mAdBizType: KxAdBizType
) {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base
     * class.
     */
    private val TAG: String = javaClass.simpleName
    /**
     * One manager per helper, built from the same activity and business type; onDestroy releases
     * it.
     */
    private val mAdRewardManager = AdRewardLoadManager(mActivity, mAdBizType)
    /**
     * Ads already reported as shown, keyed by ad.toString(). The list is never cleared, so each
     * key gives at most one view event for the helper's lifetime.
     */
    private val mHasShowAdList = mutableListOf<String>()
    /**
     * Latest loaded bean: null before the first load and after onDestroy, and replaced on each
     * successful load.
     */
    private var mRewardAdBean: RewardAdBean? = null
    private var mAdRewardListener: AdRewardListener? = null
    /**
     * Set on the first reported click and reset when a new ad loads, so each ad sends at most one
     * click event.
     */
    private var hasClick = false
    /**
     * True from a loadAd request until either load callback runs; loadAd calls made in between do
     * nothing.
     */
    var isLoading = false

    abstract fun isEnable(): Boolean
    fun getAds(): RewardAdBean? {
        return mRewardAdBean
    }

    fun setAdRewardListener(adRewardListener: AdRewardListener?) {
        mAdRewardListener = adRewardListener
    }

    /**
     * Invalid when the bean or its ad is null, the ad has expired, or it is not ready. For
     * example, a loaded ad that has since expired is invalid and is not shown.
     */
    private fun adInvalid(rewardAd: RewardAdBean?): Boolean {
        return rewardAd?.rewardAd == null || rewardAd.rewardAd!!.isAdExpired || !rewardAd.rewardAd!!.isReady
    }

    fun loadAd() {
        if (isLoading) return
        isLoading = true
        // Both callbacks clear isLoading first, so a new load can start from inside the listener's
        // own onRewardLoaded or onLoadFailed.
        mAdRewardManager.loadAdWithCallback(mAdUnitId, object : WfRewardLoadListener {
            override fun onLoad(ad: IWifiReward) {
                isLoading = false
                Logger.info(TAG, "激励视频广告加载成功 ad: $ad")
                // Each successful load takes a fresh id from the shared counter.
                mRewardAdBean = RewardAdBean(createCustomId(), ad, false)
                hasClick = false
                // The listener captures this bean, so its callbacks report against the ad they
                // were set on even after a later load replaces mRewardAdBean.
                ad.setRewardInteractionListener(getRewardInteractionListener(mRewardAdBean!!))
                if (mAdRewardListener != null) {
                    mAdRewardListener!!.onRewardLoaded(mRewardAdBean)
                }
                reportAdLoadSuccess(ad)
            }

            override fun onLoadFailed(code: String?, msg: String?) {
                isLoading = false
                Logger.error(TAG, "onLoadFailed code = $code, msg = $msg")
                if (mAdRewardListener != null) {
                    mAdRewardListener!!.onLoadFailed()
                }
                reportAdLoadFailed(msg)
            }
        })
        // The request event is sent as soon as the load is started, whatever its outcome; the
        // result is reported separately as KX_ADS_LOAD_RET.
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_LOAD_REQ, null, mapOf(
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Reward.value,
                "adUnitId" to mAdUnitId
            )
        )
    }


    /**
     * Builds the callbacks for one ad. Every report goes through the null-checked report methods,
     * so a null bean turns each report into a no-op.
     */
    private fun getRewardInteractionListener(adBean: RewardAdBean): IWifiReward.RewardInteractionListener {
        return object : IWifiReward.RewardInteractionListener() {
            // The bean of the ad this listener is set on, while the helper is not destroyed.
            private val bean get() = if (mRewardAdBean != null) adBean else null

            override fun playCompletion() {
                Logger.info(TAG, "playCompletion")
            }

            override fun onAdSkip(p0: Float) {
                Logger.info(TAG, "onAdSkip")
                // Reports against this ad's own bean. After onDestroy it is null, so reporting is
                // skipped.
                reportAdClose(bean?.rewardAd)
                // Skip and close both end the page, so the listener's onPageFinish can be called
                // by either path, with a null bean after onDestroy.
                if (mAdRewardListener != null) {
                    mAdRewardListener!!.onPageFinish(bean)
                }
            }

            override fun onClose() {
                Logger.info(TAG, "onClose")
                reportAdClose(bean?.rewardAd)
                if (mAdRewardListener != null) {
                    mAdRewardListener!!.onPageFinish(bean)
                }
            }

            /**
             * Both click paths share reportAdClick, where hasClick limits the report to one event
             * per ad.
             */
            override fun onClick(p0: View?) {
                Logger.info(TAG, "onClick")
                reportAdClick(bean?.rewardAd)
            }

            override fun onShowFail(code: Int, msg: String?) {
                Logger.error(TAG, "onShowFail code = $code, msg = $msg")
                reportAdShowError(bean?.rewardAd, msg, code)
            }

            override fun onCreativeClick(p0: View?) {
                Logger.info(TAG, "onCreativeClick")
                reportAdClick(bean?.rewardAd)
            }

            override fun onShow() {
                Logger.info(TAG, "onShow")
                reportAdShow(bean?.rewardAd)
            }

            override fun onRenderSuccess() {
                Logger.info(TAG, "onRenderSuccess")
            }

            override fun onRenderFail(errorMsg: String?) {
                Logger.error(TAG, "onShowFail errorMsg = $errorMsg")
            }

            /**
             * Stores the verification result on the bean so the caller can read isRewarded when
             * the page finishes; the result is also reported as rewarded or not.
             */
            override fun onRewardVerify(isReward: Boolean, rewardType: Int, extra: Bundle?) {
                Logger.info(TAG, "onRewardVerify isReward = $isReward")
                bean?.isRewarded = isReward
                reportAdRewarded(bean?.rewardAd, isReward)
            }
        }
    }

    /**
     * Checks the bean that is passed in, not the stored one. An invalid bean triggers onAdInvalid
     * and no show call.
     */
    open fun showRewardAd(adBean: RewardAdBean) {
        if (adInvalid(adBean)) {
            if (mAdRewardListener != null) {
                mAdRewardListener!!.onAdInvalid()
            }
            Logger.error(TAG, "ad is null or not ready")
        } else {
            adBean.rewardAd?.showReward(mActivity)
        }


    }

    /**
     * The ad is destroyed before the reference is dropped. Once mRewardAdBean is null, listeners
     * still attached report nothing.
     */
    fun onDestroy() {
        mRewardAdBean?.rewardAd?.destroy()
        mAdRewardManager.destroy()
        mRewardAdBean = null
    }

    /**
     * Sends at most one click event per loaded ad: the first click sets hasClick, and only the
     * next successful load resets it.
     */
    fun reportAdClick(ad: IWifiReward?) {
        if (ad == null) {
            return
        }
        if (!hasClick) {
            hasClick = true
            getAppManager().monitor.event.onEvent(
                EventId.KX_ADS_CLICK, EventReportType.CLICK, mapOf(
                    "status" to "0",
                    "bizeType" to mAdBizType.value,
                    "adType" to AdShowType.Reward.value,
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
     * Not deduplicated: a skip followed by a close on the same ad sends two close events.
     */
    fun reportAdClose(ad: IWifiReward?) {
        if (ad == null) {
            return
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_CLOSE, EventReportType.CLICK, mapOf(
                "status" to "0",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Reward.value,
                "adUnitId" to mAdUnitId,
                "showType" to "express",
                "ecpm" to ad.ecpm,
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    /**
     * Failure result with status "1" and the error message; no ad fields are sent because no ad
     * exists.
     */
    fun reportAdLoadFailed(errorInfo: String?) {
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_LOAD_RET, null, mapOf(
                "status" to "1",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Reward.value,
                "adUnitId" to mAdUnitId,
                "errorInfo" to errorInfo
            )
        )
    }

    fun reportAdLoadSuccess(ad: IWifiReward?) {
        if (ad == null) {
            return
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_LOAD_RET, null, mapOf(
                "status" to "0",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Reward.value,
                "adUnitId" to mAdUnitId,
                "ecpm" to ad.ecpm,
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    /**
     * Status is "0" when the reward was granted and "1" when it was not; both outcomes are
     * reported.
     */
    fun reportAdRewarded(ad: IWifiReward?, isReward: Boolean) {
        if (ad == null) {
            return
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_REWARD, EventReportType.CLICK, mapOf(
                "status" to if (isReward) "0" else "1",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Reward.value,
                "adUnitId" to mAdUnitId,
                "showType" to "express",
                "ecpm" to ad.ecpm,
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    fun reportAdShow(ad: IWifiReward?) {
        if (ad == null) {
            return
        }
        if (!mHasShowAdList.contains(ad.toString())) {
            mHasShowAdList.add(ad.toString())
            getAppManager().monitor.event.onEvent(
                EventId.KX_ADS_VIEW, EventReportType.SHOW, mapOf(
                    "status" to "0",
                    "bizeType" to mAdBizType.value,
                    "adType" to AdShowType.Reward.value,
                    "adUnitId" to mAdUnitId,
                    "showType" to "express",
                    "ecpm" to ad.ecpm,
                    "ritId" to ad.adCode,
                    "AdnName" to ad.adSrc
                )
            )
        }
    }

    fun reportAdShowError(ad: IWifiReward?, msg: String?, code: Int?) {
        if (ad == null) {
            return
        }
        // errorInfo is a JSON string of the show-failure code and message; for example, code 3 and
        // message "x" give {"code":3,"message":"x"}.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("code", code)
            jsonObject.put("message", msg)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Uses the same event id as a successful show but with status "1", and carries no ecpm.
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADS_VIEW, EventReportType.SHOW, mapOf(
                "status" to "1",
                "bizeType" to mAdBizType.value,
                "adType" to AdShowType.Reward.value,
                "adUnitId" to mAdUnitId,
                "showType" to "express",
                "errorInfo" to jsonObject.toString(),
                "ritId" to ad.adCode,
                "AdnName" to ad.adSrc
            )
        )
    }

    companion object {
        /**
         * Shared by all helpers in the process; it starts at 30000, so the first id handed out is
         * 30001.
         */
        private var rewardBeanId = 30000L

        // 创建自定义ID
        @Synchronized
        fun createCustomId(): Long {
            rewardBeanId++
            return rewardBeanId
        }
    }
}
