package com.jaltabex.tk.kernel.jvm

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Turns the server's epoch milliseconds into local values in one fixed zone, so a date or time
 * from the server reads the same on every device whatever its own zone.
 */
object NormalTime {
    @JvmField
    val TIMEZONE: DateTimeZone = DateTimeZone.forID("Asia/Shanghai")

    @JvmStatic
    fun datetime(ms: Long): LocalDateTime = LocalDateTime(ms, TIMEZONE)

    @JvmStatic
    fun date(ms: Long): LocalDate = LocalDate(ms, TIMEZONE)

    @JvmStatic
    fun time(ms: Long): LocalTime = LocalTime(ms, TIMEZONE)
}
