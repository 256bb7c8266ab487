/*
 * A feed ad config that only supplies the want-meet feed default unit ID.
 */
package com.jaltabex.lxy.adkit.config

class AdWantMeetFeedConfig : AdFeedConfig() {
    override fun getAdDefaultUnitId() = AdConfigConst.wantMeetFeedAdCodeId
}
