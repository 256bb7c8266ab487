/*
 * Wraps the LocalDate that NormalTime.date derives from a long instance.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.jaltabex.tk.kernel.jvm.NormalTime
import org.joda.time.LocalDate

class ServerDate(instance: Long) {
    val local: LocalDate = NormalTime.date(instance)

}
