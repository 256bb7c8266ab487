/*
 * Turns a timestamp into a Chinese relative-time label, measured against a current time that
 * defaults to CurrentTime.millis. format picks coarser labels as the gap grows. It uses
 * default-locale Calendar day and year comparisons and a day counter capped at seven.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object StrollTimeFormatter {

    fun format(timestamp: Long, currentTimestamp: Long = CurrentTime.millis): String {
        // Zero or negative timestamps give an empty string.
        if (timestamp <= 0) return ""
        val diff = currentTimestamp - timestamp
        return when {
            // A future timestamp gives a negative diff and also lands here.
            diff < 60_000L -> "刚刚"
            diff < 3600_000L -> "${diff / 60_000}分钟前"
            // Reached only when the gap is at least an hour and both times share a calendar day;
            // for example, 2.5 hours shows 2小时前.
            isSameDay(timestamp, currentTimestamp) -> "${diff / 3600_000}小时前"
            else -> {
                // Counts calendar-day boundaries, not 24-hour spans: from 22:00 yesterday to 01:00
                // today is 1, which gives 昨天 22:00.
                val days = calculateDayDistance(timestamp, currentTimestamp)
                when {
                    days == 1L -> "昨天 ${formatWithPattern(timestamp, "HH:mm")}"
                    days == 2L -> "前天 ${formatWithPattern(timestamp, "HH:mm")}"
                    days in 3..<7 -> "${days}天前"
                    // Gaps of seven or more days fall through to a date, and the year is shown
                    // only when the two times are in different years.
                    isSameYear(timestamp, currentTimestamp) -> formatWithPattern(timestamp, "MM-dd")
                    else -> formatWithPattern(timestamp, "yyyy-MM-dd")
                }
            }
        }
    }

    private fun isSameDay(timestamp: Long, currentTimestamp: Long): Boolean {
        val calA = Calendar.getInstance().apply { setTimeInMillis(timestamp) }
        val calB = Calendar.getInstance().apply { setTimeInMillis(currentTimestamp) }
        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) &&
                calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR)
    }

    private fun isSameYear(timestamp: Long, currentTimestamp: Long): Boolean {
        val calA = Calendar.getInstance().apply { setTimeInMillis(timestamp) }
        val calB = Calendar.getInstance().apply { setTimeInMillis(currentTimestamp) }
        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR)
    }

    private fun calculateDayDistance(timestamp: Long, currentTimestamp: Long): Long {
        val calA = Calendar.getInstance().apply { setTimeInMillis(timestamp) }
        val calB = Calendar.getInstance().apply { setTimeInMillis(currentTimestamp) }
        // Zeroing the time of day makes the loop count whole calendar days.
        resetToDayStart(calA)
        resetToDayStart(calB)
        var days = 0L
        // The loop stops at 7 because format treats every value from 7 upward the same way.
        while (calA.before(calB) && days < 7) {
            calA.add(Calendar.DAY_OF_YEAR, 1)
            days++
        }
        return days
    }

    private fun resetToDayStart(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    private fun formatWithPattern(
        timestamp: Long,
        pattern: String,
    ): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
    }
}
