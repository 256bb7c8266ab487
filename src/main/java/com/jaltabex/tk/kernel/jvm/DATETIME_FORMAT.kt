/*
 * Formats a Joda LocalDateTime as text, using the fixed pattern held by the chosen constant.
 */
package com.jaltabex.tk.kernel.jvm

import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

enum class DATETIME_FORMAT(private val _fmt: DateTimeFormatter) {

    SIMPLE(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss,SSS")),

    /**
     * Time of day only, with milliseconds: 9:05:03.007 prints as 09:05:03,007.
     */
    LOG(DateTimeFormat.forPattern("HH:mm:ss,SSS"));

    fun format(dt: LocalDateTime): String {

        return _fmt.print(dt)
    }
}
