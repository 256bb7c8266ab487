/*
 * Long extensions that format a timestamp for stroll screens, either through StrollTimeFormatter
 * or through TimeFormatUtil with a fixed pattern or its default date-time form.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.utils.TimeFormatUtil

private const val STROLL_MINUTE_MILLIS = 60L * 1000L

private const val STROLL_HOUR_MILLIS = 60L * 60L * 1000L

private const val STROLL_YEAR_MONTH_DAY_PATTERN = "yyyy-MM-dd"

private const val STROLL_MONTH_DAY_PATTERN = "MM-dd"

private const val STROLL_TIME_ONLY_PATTERN = "HH:mm"

fun Long.toStrollTimeFormat(): String = StrollTimeFormatter.format(this)

/**
 * Gives exactly the same text as toStrollTimeFormat.
 */
fun Long.toStrollMineTimeFormat(): String = toStrollTimeFormat()

fun Long.toStrollDateFormat(): String = TimeFormatUtil.formatWithPattern(this, STROLL_YEAR_MONTH_DAY_PATTERN)

fun Long.toStrollFullTimeFormat(): String = TimeFormatUtil.formatDateTime(this)
