/*
 * Wraps the LocalDateTime that NormalTime.datetime derives from a long instance.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.jaltabex.tk.kernel.jvm.NormalTime
import org.joda.time.LocalDateTime

class ServerDateTime(instance: Long) {
    val local: LocalDateTime = NormalTime.datetime(instance)
}
