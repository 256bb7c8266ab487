package com.jaltabex.tk.kernel.jvm

import org.joda.time.LocalDateTime
import unnamed.yd2
import unnamed.zd2

/**
 * SIMPLE prints the full date and time with milliseconds; LOG keeps only the time of day.
 */
enum class DATETIME_FORMAT(private val _fmt: zd2) {

    SIMPLE(yd2.b("yyyy-MM-dd HH:mm:ss,SSS")),

    LOG(yd2.b("HH:mm:ss,SSS"));

    fun format(dt: LocalDateTime): String {

        return _fmt.l(dt)
    }
}
