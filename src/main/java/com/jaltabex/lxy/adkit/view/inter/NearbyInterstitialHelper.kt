/*
 * Feeds AbsInterstitialHelper its biz type, the SPUtil keys that keep its daily count and last
 * show time apart, and an AdInsertConfigData rebuilt from AdConfigManager.nearByInterstitialConfig
 * on every getConfig call.
 */
package com.jaltabex.lxy.adkit.view.inter

import android.app.Activity

import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType

class NearbyInterstitialHelper(mActivity: Activity) : AbsInterstitialHelper(mActivity) {
	override fun adBizType() = KxAdBizType.NEARBY_TABLEPLAQUE
	
	override fun adConfig(): AdInsertConfigData {
		return AdInsertConfigData(
			AdConfigManager.nearByInterstitialConfig.unitId,
			AdConfigManager.nearByInterstitialConfig.isAdEnable(),
			AdConfigManager.nearByInterstitialConfig.limitCount,
			AdConfigManager.nearByInterstitialConfig.adFirstItem,
			AdConfigManager.nearByInterstitialConfig.adItemGap
		)
	}
	
	override fun showCountSpKey() = "key_ad_nearby_inter_show_count"
	
	override fun showTimeSpKey() = "key_ad_nearby_inter_lastest_show_time"
}
