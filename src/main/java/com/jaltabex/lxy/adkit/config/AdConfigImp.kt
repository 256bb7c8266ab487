/*
 * Implements IAdConfig by passing each placement's update call, unchanged, to the matching
 * AdConfigManager method, so this class keeps no settings of its own. Every update takes an enable
 * flag and an optional JSON string. Parsing, fallback to defaults and storage all happen in
 * AdConfigManager. onCreate does nothing, so updates need no prior setup here; any ordering rule
 * comes from AdConfigManager's own checks.
 */
package com.jaltabex.lxy.adkit.config

import com.jaltabex.lxy.ad.IAdConfig
import com.jaltabex.lxy.core.IAppManager

class AdConfigImp(override val owner: IAppManager) : IAdConfig {

    override fun onCreate() {
    }

    /**
     * enable and data go through untouched; AdConfigManager decides what a null or unparsable data
     * string leads to.
     */
    override fun updateLZhuRewardConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateLZhuRewardConfig(enable, data)
    }

    override fun updateVisitorInterstitialConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateVisitorInterstitialConfig(enable, data)
    }

    override fun updateNearbyInterstitialConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateNearbyInterstitialConfig(enable, data)
    }

    override fun updateWantMeetInterstitialConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateWantMeetInterstitialConfig(enable, data)
    }

    override fun updateWantMeetFeedConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateWantMeetFeedConfig(enable, data)
    }

    override fun updatePersonalFeedConfig(enable: Boolean, data: String?) {
        AdConfigManager.updatePersonalFeedConfig(enable, data)
    }

    /**
     * Lands in the config that AdConfigManager exposes as peopleNearbyFeedConfig, not under a
     * "nearbyFeed" name.
     */
    override fun updateNearbyFeedConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateNearbyFeedConfig(enable, data)
    }

    override fun updateStrollFeedConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateStrollFeedConfig(enable, data)
    }

    /**
     * Both story draw updates can be dropped by AdConfigManager while the matching story page has
     * locked its config, so calling them does not promise a change.
     */
    override fun updateStoryUserDetailDrawConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateStoryUserDetailDrawConfig(enable, data)
    }

    override fun updateStoryDiscoverDrawConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateStoryDiscoverDrawConfig(enable, data)
    }

    override fun updateMomentsFeedConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateMomentsFeedConfig(enable, data)
    }

    override fun updateWantMeetRewardConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateWantMeetRewardConfig(enable, data)
    }

    override fun updateExploreBannerConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateExploreBannerConfig(enable, data)
    }

    override fun updateBountyTaskRewardConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateBountyTaskRewardConfig(enable, data)
    }

    /**
     * As with the other placements, a later call fully replaces the settings stored by an earlier
     * one; nothing is merged.
     */
    override fun updateSplashConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateSplashConfig(enable, data)
    }

    override fun updateMineBannerConfig(enable: Boolean, data: String?) {
        AdConfigManager.updateMineBannerConfig(enable, data)
    }
}
