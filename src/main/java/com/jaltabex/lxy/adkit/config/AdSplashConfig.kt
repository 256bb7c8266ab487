/*
 * A splash ad config with private @Keep fields for an interval in minutes (default 10) and a daily
 * limit (default 1). Both are exposed through read-only getters.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep
import com.jaltabex.lxy.core.getAppManager

class AdSplashConfig : AdBaseConfig(){

    @Keep
    private var interval_minute: Int = 10

    @Keep
    private var limit_one_day = 1

    val intervalMinute: Int
        get() = interval_minute

    val limitOneDay: Int
        get() = limit_one_day

    override fun getAdDefaultUnitId() = AdConfigConst.splashAdCodeId

    /**
     * If the contact info is null, isVip() yields null, and null != true keeps the ad enabled.
     */
    override fun isAdEnable(): Boolean {
        if (super.isAdEnable()) {
            // Enabled unless the signed-in user is a VIP
            return getAppManager().contact.getSelfContactItemInfo()?.isVip() != true
        }
        return false
    }
}
