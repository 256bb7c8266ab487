/*
 * Holds one entry's display settings: an Int show value, icon and action URLs, a name and a Long
 * deadline, all zero or empty by default.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RPActConf {
    @Keep
    var deadline: Long = 0

    @Keep
    var show: Int = 0

    @Keep
    var iconUrl: String = ""

    @Keep
    var name: String = ""

    @Keep
    var actionUrl: String = ""

    override fun toString(): String {
        return "${RPActConf::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
