/*
 * Feeds AbsInterstitialHelper its biz type, its own SPUtil keys and an AdInsertConfigData rebuilt
 * from AdConfigManager.wantMeetInterstitialConfig on every getConfig call.
 */
package com.jaltabex.lxy.adkit.view.inter

import android.app.Activity

import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType

class WantMeetInterstitialHelper(mActivity: Activity) : AbsInterstitialHelper(mActivity) {
	override fun adBizType(): KxAdBizType {
		return KxAdBizType.KNOW_TABLEPLAQUE
	}
	
	override fun adConfig(): AdInsertConfigData {
		return AdInsertConfigData(
			AdConfigManager.wantMeetInterstitialConfig.unitId,
			AdConfigManager.wantMeetInterstitialConfig.isAdEnable(),
			AdConfigManager.wantMeetInterstitialConfig.limitCount,
			AdConfigManager.wantMeetInterstitialConfig.adFirstItem,
			AdConfigManager.wantMeetInterstitialConfig.adItemGap
		)
	}
	
	/**
	 * Every helper stores under SPUtil.SCENE.AD, so these keys must differ from the other helpers'
	 * or their daily counts would merge.
	 */
	override fun showCountSpKey(): String {
		return "key_ad_want_meet_inter_show_count"
	}
	
	override fun showTimeSpKey(): String {
		return "key_ad_want_meet_inter_lastest_show_time"
	}
}
