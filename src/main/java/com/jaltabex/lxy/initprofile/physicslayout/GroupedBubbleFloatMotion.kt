/*
 * Floating animation constants. startPlayTime staggers items by id; for example, id −5000 starts
 * at 200 ms.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import kotlin.math.abs

internal object GroupedBubbleFloatMotion {
    const val amplitudeDp = 3f
    const val containerInsetDp = 3f
    const val durationMs = 2_400L

    fun startPlayTime(itemId: Long): Long = abs(itemId % durationMs)
}
