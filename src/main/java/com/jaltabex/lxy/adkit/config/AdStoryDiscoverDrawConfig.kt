/*
 * A feed ad config that only supplies the story discover draw default unit ID.
 */
package com.jaltabex.lxy.adkit.config

class AdStoryDiscoverDrawConfig : AdFeedConfig() {
    override fun getAdDefaultUnitId() = AdConfigConst.storyDiscoverDrawAdCodeId
}
