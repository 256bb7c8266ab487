/*
 * An interstitial config whose read-only adFirstItem and adItemGap come from private @Keep fields,
 * defaulting to 1 and 3. It also supplies the want-meet default unit ID.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep

class WantMeetInterstitialConfig : AdInterstitialConfig(){

    @Keep
    private var show_position = 1

    @Keep
    private var interval_count = 3

    val adFirstItem: Int
        get() = show_position

    val adItemGap: Int
        get() = interval_count

    override fun getAdDefaultUnitId() = AdConfigConst.wantMeetInterstitialAdCodeId

}
