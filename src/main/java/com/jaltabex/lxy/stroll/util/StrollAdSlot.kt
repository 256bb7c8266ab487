package com.jaltabex.lxy.stroll.util

/**
 * Stroll 广告插槽信息。
 *
 * @property slotIndex 当前广告在广告序列中的顺序
 * @property insertAt 广告插入到正文流中的位置
 * @property adKey 广告的唯一标识
 */
data class StrollAdSlot(
    val slotIndex: Int,
    val insertAt: Int,
    val adKey: String = ""
)
