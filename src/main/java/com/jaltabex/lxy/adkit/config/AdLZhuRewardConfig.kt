/*
 * Supplies the default ad unit ID for the LZhu reward placement.
 */
package com.jaltabex.lxy.adkit.config

class AdLZhuRewardConfig : AdBaseConfig(){
    override fun getAdDefaultUnitId() = AdConfigConst.lZhuRewardAdCodeId
}
