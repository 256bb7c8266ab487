/*
 * Time spans are given in seconds (UNIX_ prefix) and in milliseconds, along with helpers that turn
 * Joda local dates and times into epoch milliseconds.
 */
package com.jaltabex.tk.kernel.jvm

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

const val UNIX_TIMESTAMP_MIN5 = 60 * 5L
const val UNIX_TIMESTAMP_MIN15 = 60 * 15L
const val UNIX_TIMESTAMP_MIN1 = 60L
const val UNIX_TIMESTAMP_HOUR = 60L * 60
const val UNIX_TIMESTAMP_DAY = 60L * 60 * 24

const val TIMESTAMP_MIN5 = UNIX_TIMESTAMP_MIN5 * 1_000
const val TIMESTAMP_MIN15 = UNIX_TIMESTAMP_MIN15 * 1_000
const val TIMESTAMP_MIN1 = UNIX_TIMESTAMP_MIN1 * 1_000
const val TIMESTAMP_HOUR = UNIX_TIMESTAMP_HOUR * 1_000
const val TIMESTAMP_DAY = UNIX_TIMESTAMP_DAY * 1_000

inline fun OsNow(): Long {
    return System.currentTimeMillis()
}

inline val LocalDateTime.millis: Long
    get() {
        // The local time is read in NormalTime.TIMEZONE rather than the JVM default zone.
        return this.toDateTime(NormalTime.TIMEZONE).millis
    }

inline val LocalDate.mills: Long
    get() {
        // Midnight at the start of the date, in the JVM default zone because no zone is passed.
        return this.toDateTime(LocalTime(0, 0, 0)).millis;
    }

/**
 * Fractions are truncated by toLong, and the value is not scaled to another unit.
 */
inline fun Number.toMillSeconds(): Long {
    return this.toLong()
}

inline fun Number.toSeconds(): Double {
    return this.toDouble()
}
