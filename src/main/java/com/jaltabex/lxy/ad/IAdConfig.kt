/*
 * Manager contract that receives ad placement settings. It has one update method per placement,
 * covering splash, interstitial, draw, feed, reward and banner slots. Every method takes the same
 * pair of arguments: an on/off flag and optional raw data.
 */
package com.jaltabex.lxy.ad

import com.jaltabex.lxy.core.IManager

interface IAdConfig : IManager {
    /**
     * Because data is nullable, a caller can switch a placement on or off without sending any
     * data.
     */
    fun updateSplashConfig(enable: Boolean, data: String?)
    fun updateVisitorInterstitialConfig(enable: Boolean, data: String?)
    fun updateNearbyInterstitialConfig(enable: Boolean, data:  String?)
    fun updateWantMeetInterstitialConfig(enable: Boolean, data:  String?)
    fun updateStoryDiscoverDrawConfig(enable: Boolean, data:  String?)
    fun updateStoryUserDetailDrawConfig(enable: Boolean, data:  String?)
    fun updatePersonalFeedConfig(enable: Boolean, data:  String?)
    fun updateNearbyFeedConfig(enable: Boolean, data:  String?)
    fun updateMomentsFeedConfig(enable: Boolean, data:  String?)
    fun updateWantMeetFeedConfig(enable: Boolean, data:  String?)
    fun updateStrollFeedConfig(enable: Boolean, data:  String?)
    /**
     * The reward placements use the same flag-plus-data shape as the other placement kinds above.
     */
    fun updateWantMeetRewardConfig(enable: Boolean, data: String?)
    fun updateBountyTaskRewardConfig(enable: Boolean, data: String?)
    fun updateLZhuRewardConfig(enable: Boolean, data: String?)
    fun updateExploreBannerConfig(enable: Boolean, data: String?)
    fun updateMineBannerConfig(enable: Boolean, data: String?)
}
