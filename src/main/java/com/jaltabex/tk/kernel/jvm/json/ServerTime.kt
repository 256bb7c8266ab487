/*
 * Holds a Joda LocalTime, built from a numeric time through NormalTime or from the current time.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.jaltabex.tk.kernel.jvm.NormalTime
import org.joda.time.LocalTime

class ServerTime {
    val local:LocalTime
    constructor(time:Long) {
        local = NormalTime.time(time)
    }
    constructor() {
        local = LocalTime()
    }
}
