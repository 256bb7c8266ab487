/*
 * Three recency groups: today, yesterday, and within the past week.
 */
package com.jaltabex.lxy.stroll.profile.visit

enum class StrollPostVisitHistoryTimeBucket {
    TODAY,
    YESTERDAY,
    WITHIN_A_WEEK
}
