/*
 * Holds the display state of one discover-tab cell and works out its badges: the red dot and red
 * number show only when the cell is enabled, so a disabled cell with cellRedNum 5 and a tip icon
 * shows 0 and no dot.
 */
package com.jaltabex.main.maintab.discover

import android.graphics.Rect
import com.jaltabex.lxy.main.R

/**
 * The var fields can change after construction and still count in the generated equals and
 * hashCode.
 */
data class DiscoverItem(
    val tag: DiscoverCellTag,           // Cell标识
    val enable: Boolean = false,        // Cell是否开启
    val cellIconResId: Int = R.drawable.ic_cell_discover_red_package, // 图标资源ID
    val cellIconUrl: String? = null,    // 图标URL
    val cellName: String = "红包",       // Cell名称，默认值
    val cellRedNum: Int = 0,            // 红点数字，未开启时不显示
    val cellRedDot: Boolean = false,    // 是否显示小红点，true显示小红点
    val tipIconUrl: String? = null,     // 提示标签图标
    val startTip: String? = null,       // 开头文案
    val endTip: String? = null,         // 末尾文案
    val actionUrl: String? = null,      // 联动地址
    var expireDesc: String? = null,     // 过期描述
    var expireTime: String? = null,     // 过期时间
    var displayRect: Rect? = null,      // cell在屏幕上的显示区域
    var iconList: List<String>? = null, // 图标列表
) {
    // 是否显示小红点（开启且有小红点或提示图标）
    fun showRedDot(): Boolean = enable && (cellRedDot || !tipIconUrl.isNullOrEmpty())

    // 显示的红点数字（未开启时为0）
    fun showRedNum(): Int = if (enable) cellRedNum else 0
}
