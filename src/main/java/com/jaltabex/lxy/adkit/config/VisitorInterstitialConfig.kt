/*
 * An interstitial config whose read-only adFirstItem and adItemGap come from private @Keep fields,
 * both defaulting to 1. It also supplies the visitor default unit ID.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep

class VisitorInterstitialConfig : AdInterstitialConfig(){

    @Keep
    private var show_position = 1

    @Keep
    private var interval_count = 1

    val adFirstItem: Int
        get() = show_position

    val adItemGap: Int
        get() = interval_count

    override fun getAdDefaultUnitId() = AdConfigConst.visitorInterstitialAdCodeId

}
