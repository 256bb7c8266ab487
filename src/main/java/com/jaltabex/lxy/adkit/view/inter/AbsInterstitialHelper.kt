/*
 * Gates an interstitial ad on item clicks and a daily show quota kept in SPUtil. onItemClick
 * counts a click and arms a flag, and checkShow loads through InterstitialLoadManager only when
 * canShow sees that flag, the enable switch, a count under limitCount and enough clicks since the
 * last show. The manager's callback then runs onAdShow, which stamps the time, bumps the count and
 * records the click position.
 */
package com.jaltabex.lxy.adkit.view.inter

import android.app.Activity

import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.manager.InterstitialLoadManager
import com.jaltabex.lxy.sp.SPUtil

import unnamed.DateFormatUtils

/**
 * 类说明：当前类的作用是控制插屏广告的展示条件
 * 展示量：今日展示广告的量必须小于 每日最大值
 * Item间隔：条目间隔数量必须大于 条目间隔设置值
 */
abstract class AbsInterstitialHelper(mActivity: Activity) : InsertScreenAdLoadManager {
	
	/** 上次展示位置**/
	private var showPosition = -1
	
	/**
	 * Built during base construction, so the adBizType and adConfig overrides run before subclass
	 * properties exist, and the lambda reaches any subclass onAdShow override.
	 */
	private val adManager: InterstitialLoadManager = InterstitialLoadManager(
		mActivity,
		getAdBizType(),
		getConfig().unitId
	) {
		onAdShow()
	}
	
	private fun getAdBizType(): KxAdBizType {
		return adBizType()
	}
	
	/**
	 * 广告业务类型
	 */
	abstract fun adBizType(): KxAdBizType
	
	abstract fun adConfig(): AdInsertConfigData
	
	fun getConfig(): AdInsertConfigData {
		return adConfig()
	}
	
	/**
	 * 可否展示(默认条件设置）
	 */
	open fun canShow(): Boolean {
		// 是否设置插屏显示、开关、上次展示时间,Item展示数量 -> true否则false
		return if (scheduleAd && getConfig().isAdEnable && showCount() < getConfig().limitCount) {
			//如果第一次展示、或者当前Item序号大于插屏设置的播出开始项，同时大于上次播出的序列号间隔
			//流程：初始值 是否第一次展示 -> 否 查看当前Item是否间隔
			(showPosition < 0
				&& getConfig().adFirstItem < itemClickCount
					|| (showPosition >= 0 &&
					showPosition + getConfig().adItemGap < itemClickCount))
		} else false
	}
	
	/**
	 * 上次展示时间
	 */
	fun lastShowTime(): Long {
		return SPUtil.getLong(SPUtil.SCENE.AD, showTimeSpKey(), 0)
	}
	
	abstract fun showTimeSpKey(): String
	
	/** 当前点击条目**/
	private var itemClickCount = 0
	
	/** 是否设置插屏显示 **/
	private var scheduleAd = false
	
	/** 当天展示次数 **/
	fun showCount(): Int {
		val isToday = DateFormatUtils.isToday(lastShowTime())
		return if (!isToday) {
			// Writing 0 when the last show was not today restarts the stored count each day.
			SPUtil.saveValue(SPUtil.SCENE.AD, showCountSpKey(), 0)
			0
		} else SPUtil.getInt(SPUtil.SCENE.AD, showCountSpKey(), 0)
	}
	
	abstract fun showCountSpKey(): String
	
	override fun checkShow() {
		if (canShow()) {
			adManager.startLoad()
			// Clearing the flag means one click starts at most one load until the next
			// onItemClick.
			scheduleAd = false
		}
	}
	
	override fun onAdShow() {
		SPUtil.saveValue(
			SPUtil.SCENE.AD,
			showTimeSpKey(),
			System.currentTimeMillis()
		)
		val newShowCount = showCount() + 1
		// With adFirstItem 3 and adItemGap 2, the first show needs click 4 and stores 3 here; the
		// next needs 3 + 2 < clicks, so click 6.
		showPosition = itemClickCount - 1
		SPUtil.saveValue(SPUtil.SCENE.AD, showCountSpKey(), newShowCount)
	}
	
	override fun onDestroy() {
		adManager.destroy()
	}
	
	override fun onItemClick() {
		itemClickCount++
		scheduleAd = true
	}
	
	/**
	 * 插屏广告配置
	 * @param unitId 广告ID
	 * @param isAdEnable 是否展示广告
	 * @param limitCount 每天展示最大数
	 * @param adFirstItem 广告展示的第几项
	 * @param adItemGap 相隔数量
	 */
	data class AdInsertConfigData(
		val unitId: String,
		val isAdEnable: Boolean,
		val limitCount: Int,
		val adFirstItem: Int,
		val adItemGap: Int
	)
}
