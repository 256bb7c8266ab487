/*
 * Lets a pager loop through a list. With more than one item it gets Int.MAX_VALUE display slots
 * and starts near the middle, and each slot maps back to a real index by a non-negative remainder.
 */
package com.jaltabex.lxy.ai.common

import kotlin.ranges.coerceAtLeast

object AiLoopPagerHelper {
    fun getDisplayItemCount(realItemCount: Int): Int {
        return if (realItemCount > 1) {
            Int.MAX_VALUE
        } else {
            realItemCount.coerceAtLeast(0)
        }
    }

    fun getInitialDisplayPosition(realItemCount: Int): Int {
        if (realItemCount <= 1) return 0
        val anchor = Int.MAX_VALUE / 2
        // Subtracting the remainder leaves a multiple of the count, so the start slot maps to real
        // index 0.
        return anchor - floorMod(anchor, realItemCount)
    }

    fun getRealPosition(displayPosition: Int, realItemCount: Int): Int {
        if (realItemCount <= 0) return 0
        return floorMod(displayPosition, realItemCount)
    }

    private fun floorMod(value: Int, count: Int): Int {
        val mod = value % count
        // The result is never negative, so -1 with a count of 3 gives 2.
        return if (mod < 0) mod + count else mod
    }
}
