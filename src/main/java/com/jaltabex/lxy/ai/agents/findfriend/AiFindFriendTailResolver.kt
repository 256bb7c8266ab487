/*
 * Decides whether to show the find-friend tail. The tail is shown only when the feature is enabled
 * and the latest real message has a positive timestamp. That timestamp must also fall on a
 * different calendar day from the current time.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import java.util.Calendar

object AiFindFriendTailResolver {
    fun shouldShowTail(
        enableAiFindFriendTail: Boolean,
        latestRealMessageTime: Long?,
        currentTimeMillis: Long
    ): Boolean {
        if (!enableAiFindFriendTail) return false
        val latestTime = latestRealMessageTime?.takeIf { it > 0L } ?: return false
        return !isSameDay(latestTime, currentTimeMillis)
    }

    private fun isSameDay(firstTimeMillis: Long, secondTimeMillis: Long): Boolean {
        val first = Calendar.getInstance().apply {
            timeInMillis = firstTimeMillis
        }
        val second = Calendar.getInstance().apply {
            timeInMillis = secondTimeMillis
        }
        // Compares year and day-of-year in the default time zone, so 23:59 and 00:01 the next day
        // count as different days.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }
}
