/*
 * Holds the state of one discover entry, with badge getters that hide the red dot and the count
 * when the entry is disabled or locked.
 */
package com.jaltabex.main.maintab.discover2

import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.main.R

@StabilityInferred(parameters = 0)
data class DiscoverCellData(
    val tag: DiscoverCellTag,
    val enable: Boolean = false,
    val cellIconResId: Int = R.drawable.ic_cell_discover_moments_b,
    val cellIconUrl: String? = null,
    val cellName: String = "",
    val cellRedNum: Int = 0,
    val cellRedDot: Boolean = false,
    val tipIconUrl: String? = null,
    val startTip: String? = null,
    val endTip: String? = null,
    val actionUrl: String? = null,
    var expireDesc:String? = null,
    var expireTime:String? = null,
    var iconList: List<String>? = null,
    var lock:Boolean = false
) {

    fun isHorizontalDivider() :Boolean {
        // Both divider tags map to the divider row type in the adapter.
        return tag == DiscoverCellTag.HorizontalDivider || tag == DiscoverCellTag.HorizontalDivider2
    }

    /**
     * For example, enable true, lock false, cellRedDot false and a non-empty tipIconUrl give true;
     * setting lock to true gives false.
     */
    fun showRedDot() : Boolean {
        return if (enable && !lock) {
            cellRedDot || !tipIconUrl.isNullOrEmpty()
        } else {
            false
        }
    }

    fun showRedNum() : Int {
        return if (enable && !lock) {
            cellRedNum
        } else {
            0
        }
    }
}
