/*
 * Shows an interstitial on visitor entries instead of item clicks. Each enter call bumps a per-day
 * visit count in SPUtil and runs checkShow, and the overridden canShow drops the click flag and
 * compares visits with a show position also stored per day, so both outlive the helper instance.
 */
package com.jaltabex.lxy.adkit.view.inter

import android.app.Activity

import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.sp.SPUtil

import unnamed.DateFormatUtils

class VisitorInterstitialHelper(mActivity: Activity) : AbsInterstitialHelper(mActivity) {
	override fun adBizType(): KxAdBizType {
		return KxAdBizType.WSM_TABLEPLAQUE
	}
	
	override fun adConfig(): AdInsertConfigData {
		return AdInsertConfigData(
			AdConfigManager.visitorInterstitialConfig.unitId,
			AdConfigManager.visitorInterstitialConfig.isAdEnable(),
			AdConfigManager.visitorInterstitialConfig.limitCount,
			AdConfigManager.visitorInterstitialConfig.adFirstItem,
			AdConfigManager.visitorInterstitialConfig.adItemGap
		)
	}
	
	override fun showCountSpKey(): String {
		return "key_ad_visitor_inter_show_count"
	}
	
	override fun showTimeSpKey(): String {
		return "key_ad_visitor_inter_lastest_show_time"
	}
	
	/**
	 * Separate from the base class's private in-memory field; it reads -1 unless the last show was
	 * today, so a day's first show is judged by adFirstItem.
	 */
	private var showPosition: Int
		get() {
			return if (DateFormatUtils.isToday(lastShowTime()))
				SPUtil.getInt(
					SPUtil.SCENE.AD,
					"key_ad_visitor_inter_show_position",
					0
				)
			else -1
		}
		set(value) {
			SPUtil.saveValue(
				SPUtil.SCENE.AD,
				"key_ad_visitor_inter_show_position",
				value
			)
		}
	private var visitorCount: Int
		get() {
			return if (DateFormatUtils.isToday(SPUtil.getLong(
					SPUtil.SCENE.AD, "key_ad_visitor_enter_time", 0
				))
			) {
				SPUtil.getInt(
					SPUtil.SCENE.AD, "key_ad_visitor_enter_count", 0
				)
			} else {
				0
			}
		}
		set(value) {
			// Each write stamps the enter time, which the getter uses to drop an older day's
			// count; on a new day's first enter the getter gives 0 and ++ stores 1.
			SPUtil.saveValue(
				SPUtil.SCENE.AD,
				"key_ad_visitor_enter_time",
				System.currentTimeMillis()
			)
			SPUtil.saveValue(
				SPUtil.SCENE.AD,
				"key_ad_visitor_enter_count",
				value
			)
		}
	
	/**
	 * 可否展示(默认条件设置）
	 */
	override fun canShow(): Boolean {
		// 开关、上次展示时间,Item展示数量 -> true否则false
		return if (getConfig().isAdEnable && showCount() < getConfig().limitCount) {
			//如果第一次展示、或者当前Item序号大于插屏设置的播出开始项，同时大于上次播出的序列号间隔
			//流程：初始值 是否第一次展示 -> 否 查看当前Item是否间隔
			(showPosition < 0
				&& getConfig().adFirstItem < visitorCount
					|| (showPosition >= 0 && showPosition +
					getConfig().adItemGap < visitorCount - 1)
					)
		} else false
	}
	
	fun enter() {
		visitorCount++
		checkShow()
	}
	
	override fun onAdShow() {
		super.onAdShow()
		// With adFirstItem 2 and adItemGap 3 the first show comes at visit 3 and stores 2 here;
		// the next needs 2 + 3 < visits - 1, so visit 7.
		showPosition = visitorCount - 1
	}
}
