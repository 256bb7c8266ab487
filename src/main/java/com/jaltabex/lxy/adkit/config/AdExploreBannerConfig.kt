/*
 * Banner placement settings: a fallback unit ID plus an intervalTime that defaults to 10.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep

class AdExploreBannerConfig : AdBaseConfig() {
    override fun getAdDefaultUnitId(): String {
        return AdConfigConst.exploreBannerAdCodeId
    }

    @Keep
    var intervalTime = 10
}
