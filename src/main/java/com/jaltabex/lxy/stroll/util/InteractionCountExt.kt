/*
 * Formats an interaction count. Values from 1 to 9999 are shown as plain digits, and 10000 or more
 * as one-decimal 万 text, so 12345 becomes "1.2万". Zero and negative values show zeroLabel.
 */
package com.jaltabex.lxy.stroll.util

import java.util.Locale

/**
 * 将 Stroll 互动数量格式化为互动区文案。
 *
 * 小于等于 0 时展示默认文案，≥10000 的大数值统一走“万”文案。
 */
fun Int.toInteractionDisplayText(zeroLabel: String): String {
    val count = this
    return when {
        count > 0 && count < 10000 -> count.toString()
        count >= 10000 -> String.format(Locale.getDefault(), "%.1f万", count / 10000.0)
        else -> zeroLabel
    }
}
