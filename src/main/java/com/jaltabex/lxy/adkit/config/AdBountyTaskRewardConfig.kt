/*
 * Reward placement whose fallback unit ID is AdConfigConst.bountyTaskRewardAdCodeId.
 */
package com.jaltabex.lxy.adkit.config

class AdBountyTaskRewardConfig : AdBaseConfig() {

    override fun getAdDefaultUnitId(): String {
        return AdConfigConst.bountyTaskRewardAdCodeId
    }
}
