package com.jaltabex.lxy.adkit.view.inter

/**
 * 插屏广告加载管理类
 * @see checkShow 判断广告是否展示
 * @see onItemClick 广告item点击Size
 * @see onAdShow 广告展示操作
 * @see onDestroy 广告销毁
 */
interface InsertScreenAdLoadManager {
	/** 准备展示 **/
	fun checkShow()
	/** 条目点击 **/
	fun onItemClick()
	/** 广告展示 **/
	fun onAdShow()
	/** 销毁 **/
	fun onDestroy()
}
