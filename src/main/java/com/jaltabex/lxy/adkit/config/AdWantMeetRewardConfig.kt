/*
 * A reward ad config with a read-only show position (default 40) and the want-meet reward unit ID.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep

class AdWantMeetRewardConfig : AdBaseConfig(){

    @Keep
    private var show_position: Int = 40

    val showPosition: Int
        get() = show_position

    override fun getAdDefaultUnitId(): String {
        return AdConfigConst.wantMeetRewardAdCodeId
    }
}
