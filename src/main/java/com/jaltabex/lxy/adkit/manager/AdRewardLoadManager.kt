/*
 * Requests a reward ad for the given ad unit and business scene, and hands the result to the
 * caller's listener through WifiProAdManager. Nothing is requested until the ad SDK reports a
 * successful init, and a failed load call can re-initialise the SDK.
 */
package com.jaltabex.lxy.adkit.manager

import android.app.Activity

import com.zennora.business.potocol.sdk.reward.WfRewardLoadListener
import com.zennora.business.shell.sdk.WifiProAdManager
import com.zennora.business.shell.sdk.reward.RewardParams
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext

/**
 * 激励广告加载
 */
class AdRewardLoadManager(
    private val activity: Activity,
    private val adBizType: KxAdBizType
) {
    fun destroy() {

    }

    fun loadAdWithCallback(adUnitId: String, loadListener: WfRewardLoadListener) {
        // Returns without calling the listener, so a caller waiting on a callback gets none while
        // the SDK is not ready.
        if (!AdSdkManager.isInitSuccess()) {
            return
        }

        // A new request id is made for every call, so two loads never share one.
        val reqId: String = AdReqIdKit.genReqId()

        val expandParam = HashMap<String, Any>()

        val rewardParams = RewardParams.Builder()
            .setAdSenseId(adUnitId) //设置广告位id
            .setAdSenseType(5) //设置广告位类型
            .setChannelId(AdSdkManager.adChannel) //设置渠道id
            .setScene(adBizType.value) //设置场景值
            .setActivity(activity) //设置上下文
            .setReqId(reqId) //设置唯一请求id
            .setTimeOut(6000L) //设置超时时间
            .setExtInfo(expandParam) //设置扩展参数
            .setLoadType(1) // 设置缓存类型
            .build()

        // Exceptions from loadReward are caught here and the listener is not told; the SDK is only
        // re-initialised when no loader exists, and this load is not retried.
        try {
            WifiProAdManager.loadReward(rewardParams, loadListener)
        } catch (e: Exception) {
            // 加载失败且 SDK 未初始化时重新初始化
            if (WifiProAdManager.mAdLoader == null) {
                AdSdkManager.initAdSdkConfig(appShared.applicationContext)
            }
        }
    }
}
