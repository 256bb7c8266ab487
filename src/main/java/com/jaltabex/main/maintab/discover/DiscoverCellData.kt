package com.jaltabex.main.maintab.discover

import androidx.annotation.DrawableRes
import com.jaltabex.lxy.main.R

data class DiscoverCellData(
    val tag: DiscoverCellTag,                // cell类型
    val enable: Boolean = false,             // 入口是否开通
    @DrawableRes val cellIconResId: Int = R.drawable.ic_cell_discover_moments_b,          // cell本地icon
    val cellIconUrl: String? = null,         // cell远程icon
    val cellName: String = "",               // cell名称
    val cellRedNum: Int = 0,                 // cell未读数字
    val cellRedDot: Boolean = false,         // cell是否需要红点
    val tipIconUrl: String? = null,          // cell小标签
    val startTip: String? = null,            // 前端需要显示的tip
    val endTip: String? = null,              // 前端需要显示的tip
    val actionUrl: String? = null,            // 跳转链接
    var expireDesc: String? = null,      //到期时间文案
    var expireTime: String? = null,      //到期时间戳
    var iconList: List<String>? = null,  // 展示图标
    var lock: Boolean = false,          //是否锁定
    @DrawableRes val desIcon: Int = 0,  // 名称旁的标签图标（如“热门”“推荐”），0 为无
    val canClick: Boolean = true,       // 入口是否可点击
) {
    /**
     * A new divider tag must be listed here, or the adapter draws it as a cell.
     */
    fun isHorizontalDivider(): Boolean {
        return tag == DiscoverCellTag.HorizontalDivider ||
                tag == DiscoverCellTag.HorizontalDivider2 ||
                tag == DiscoverCellTag.HorizontalDivider3||
                tag == DiscoverCellTag.HorizontalDividerStrollMoments||
                tag == DiscoverCellTag.HorizontalDividerMomentsStory ||
                tag == DiscoverCellTag.HorizontalDividerMomentsGameCenter ||
                tag == DiscoverCellTag.HorizontalDividerGameCenterMoments ||
                tag == DiscoverCellTag.HorizontalDividerStoryAiFindFriend ||
                tag == DiscoverCellTag.HorizontalDividerAiFindFriendReward ||
                tag == DiscoverCellTag.HorizontalDividerRewardAiCreator
    }

    /**
     * A disabled or locked cell shows no dot; otherwise a non-empty tipIconUrl shows one even when
     * cellRedDot is false.
     */
    fun showRedDot(): Boolean {
        if (!enable) return false
        if (lock) return false
        return cellRedDot || !tipIconUrl.isNullOrEmpty()
    }

    /**
     * Disabled or locked hides the count: cellRedNum 5 with lock true gives 0.
     */
    fun showRedNum(): Int {
        if (!enable) return 0
        if (lock) return 0
        return cellRedNum
    }
}
