/*
 * An interstitial config with private @Keep fields show_position (default 1) and interval_count
 * (default 3). They are exposed read-only as adFirstItem and adItemGap.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep

class AdNearByInterstitialConfig : AdInterstitialConfig(){

    @Keep
    private var show_position = 1

    @Keep
    private var interval_count = 3

    val adFirstItem: Int
        get() = show_position

    val adItemGap: Int
        get() = interval_count

    override fun getAdDefaultUnitId() = AdConfigConst.nearbyInterstitialAdCodeId

}
