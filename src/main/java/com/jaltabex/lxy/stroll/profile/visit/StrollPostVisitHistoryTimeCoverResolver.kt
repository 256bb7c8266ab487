/*
 * Turns a post's visit timestamp into a coarse relative label for the visit-history list. Both
 * timestamps are truncated to local midnight and the whole days between them are counted, so 0, 1
 * and 2 to 7 days map to the TODAY, YESTERDAY and WITHIN_A_WEEK buckets. Older visits, and visits
 * on a later day than the reference time, get no bucket, and resolveDisplayText then falls back to
 * a formatted date. The ForAnchor variants first pick the post that labels a list position and
 * then delegate to the timestamp versions.
 */
package com.jaltabex.lxy.stroll.profile.visit

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal object StrollPostVisitHistoryTimeCoverResolver {

    private fun clearTimeOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * Prefers the nearest post at or above the anchor and looks below it only when there is none.
     * Callers must already have checked that anchorPosition is a valid index.
     */
    private fun findAnchoredPost(
        items: List<StrollPostVisitHistoryListItem>,
        anchorPosition: Int
    ): StrollPostVisitHistoryListItem.Post? {
        for (index in anchorPosition downTo 0) {
            val candidate = items[index]
            if (candidate is StrollPostVisitHistoryListItem.Post) {
                return candidate
            }
        }

        for (index in anchorPosition + 1 until items.size) {
            val candidate = items[index]
            if (candidate is StrollPostVisitHistoryListItem.Post) {
                return candidate
            }
        }

        return null
    }

    private fun formatDateText(visitTimestamp: Long, currentTimestamp: Long): String {
        val visitCalendar = Calendar.getInstance().apply { timeInMillis = visitTimestamp }
        val currentCalendar = Calendar.getInstance().apply { timeInMillis = currentTimestamp }
        // The year comparison uses the default time zone. A visit earlier this year prints as
        // month-day, while one from another year also shows the year.
        val datePattern = if (visitCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            "MM-dd"
        } else {
            "yyyy-MM-dd"
        }
        return SimpleDateFormat(datePattern, Locale.getDefault()).format(Date(visitTimestamp))
    }

    private fun resolveNaturalDayDifference(visitTimestamp: Long, currentTimestamp: Long): Long? {
        val visitCalendar = Calendar.getInstance().apply { timeInMillis = visitTimestamp }
        clearTimeOfDay(visitCalendar)

        val currentCalendar = Calendar.getInstance().apply { timeInMillis = currentTimestamp }
        clearTimeOfDay(currentCalendar)
        // A visit later on the same day clears to the same midnight and counts as day 0. Only a
        // visit on a later calendar day stops here.
        if (visitCalendar.after(currentCalendar)) {
            return null
        }

        var dayDiff = 0L
        // Counts days by stepping the calendar one calendar day at a time instead of dividing
        // milliseconds. The guard allows eight steps, so a gap of exactly 8 days returns 8, which
        // gets no bucket, and any larger gap returns null.
        while (visitCalendar.before(currentCalendar)) {
            if (dayDiff > 7L) {
                return null
            }
            visitCalendar.add(Calendar.DAY_OF_YEAR, 1)
            dayDiff += 1L
        }
        return dayDiff
    }

    fun resolveBucket(
        visitTimestamp: Long,
        currentTimestamp: Long
    ): StrollPostVisitHistoryTimeBucket? {
        // A non-positive timestamp is treated as having no visit time.
        if (visitTimestamp <= 0L) {
            return null
        }

        val dayDiff = resolveNaturalDayDifference(visitTimestamp, currentTimestamp)
            ?: return null
        return when {
            dayDiff == 0L -> StrollPostVisitHistoryTimeBucket.TODAY
            dayDiff == 1L -> StrollPostVisitHistoryTimeBucket.YESTERDAY
            dayDiff in 2L..7L -> StrollPostVisitHistoryTimeBucket.WITHIN_A_WEEK
            else -> null
        }
    }

    fun resolveBucketForAnchor(
        items: List<StrollPostVisitHistoryListItem>,
        anchorPosition: Int,
        currentTimestamp: Long
    ): StrollPostVisitHistoryTimeBucket? {
        if (items.isEmpty() || anchorPosition !in items.indices) {
            return null
        }

        val anchoredPost = findAnchoredPost(items, anchorPosition) ?: return null
        return resolveBucket(
            visitTimestamp = anchoredPost.item.visitTimestamp,
            currentTimestamp = currentTimestamp
        )
    }

    fun resolveDisplayText(visitTimestamp: Long, currentTimestamp: Long): String? {
        if (visitTimestamp <= 0L) {
            return null
        }

        return when (resolveBucket(visitTimestamp, currentTimestamp)) {
            StrollPostVisitHistoryTimeBucket.TODAY -> "今天"
            StrollPostVisitHistoryTimeBucket.YESTERDAY -> "昨天"
            StrollPostVisitHistoryTimeBucket.WITHIN_A_WEEK -> "一周内"
            null -> formatDateText(visitTimestamp, currentTimestamp)
        }
    }

    fun resolveDisplayTextForAnchor(
        items: List<StrollPostVisitHistoryListItem>,
        anchorPosition: Int,
        currentTimestamp: Long
    ): String? {
        if (items.isEmpty() || anchorPosition !in items.indices) {
            return null
        }

        val anchoredPost = findAnchoredPost(items, anchorPosition) ?: return null
        return resolveDisplayText(
            visitTimestamp = anchoredPost.item.visitTimestamp,
            currentTimestamp = currentTimestamp
        )
    }
}
