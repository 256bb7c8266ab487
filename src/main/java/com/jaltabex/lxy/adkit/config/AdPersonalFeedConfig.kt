/*
 * A feed ad config that only supplies the personal feed default unit ID.
 */
package com.jaltabex.lxy.adkit.config

class AdPersonalFeedConfig : AdFeedConfig() {
    override fun getAdDefaultUnitId() = AdConfigConst.personalFeedAdCodeId
}
