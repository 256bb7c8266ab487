/*
 * A feed ad config that only supplies the stroll feed default unit ID.
 */
package com.jaltabex.lxy.adkit.config

class AdStrollFeedConfig : AdFeedConfig() {
    override fun getAdDefaultUnitId() = AdConfigConst.strollFeedAdCodeId
}
