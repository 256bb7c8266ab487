/*
 * Interstitial placements add a limit count (default 3) and also turn ads off for a VIP user.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep
import com.jaltabex.lxy.core.appManager

sealed class AdInterstitialConfig : AdBaseConfig() {

    @Keep
    private var limit_count: Int = 3

    val limitCount get() = limit_count

    /**
     * 排除 vip 用户
     */
    override fun isAdEnable(): Boolean {
        // A missing self contact counts as non-VIP, so ads stay allowed.
        return super.isAdEnable() && !(appManager.contact.getSelfContactItemInfo()?.isVip() ?: false)
    }
}
