/*
 * A banner config that adds an interval setting, which defaults to 10. It is enabled only when the
 * base check passes and the user is not a VIP. Missing contact info counts as non-VIP.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep
import com.jaltabex.lxy.core.getAppManager

class AdMineBannerConfig : AdBaseConfig() {

    @Keep
    var intervalTime: Int = 10

    override fun getAdDefaultUnitId() = AdConfigConst.mineBannerAdCodeId

    override fun isAdEnable(): Boolean {
        if (super.isAdEnable()) {
            // Enabled unless the signed-in user is a VIP
            return getAppManager().contact.getSelfContactItemInfo()?.isVip() != true
        }
        return false
    }
}
