/*
 * Holds a host and port pair listed in the dispatch response; defaults are an empty host and port
 * 0.
 */
package com.jaltabex.lxy.api.generate.all.api.dispatch.dispatch

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class HostPort {
    @Keep
    var port: Int = 0

    @Keep
    var host: String = ""

    override fun toString(): String {
        return "${HostPort::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
