/*
 * Holds a reward ad together with an id and a rewarded flag, and exposes the ad's code, source and
 * eCPM as strings.
 */
package com.jaltabex.lxy.adkit.bean

import androidx.annotation.Keep
import com.zennora.business.potocol.api.IWifiReward

/**
 * 激励广告 - 代理类
 *
 * @param rewardAd 内含广告
 */
@Keep
data class RewardAdBean(var id: Long,
                        var rewardAd: IWifiReward? = null,
                        var isRewarded: Boolean = false
                       ) {

    /**
     * Returns "" when rewardAd is null or gives no code, and the other two getters work the same
     * way.
     */
    fun getAdCode(): String {
        return rewardAd?.getAdCode() ?: ""
    }

    fun getAdSrc(): String {
        return rewardAd?.getAdSrc() ?: ""
    }

    fun getEcpm(): String {
        return rewardAd?.getECPM() ?: ""
    }
}
