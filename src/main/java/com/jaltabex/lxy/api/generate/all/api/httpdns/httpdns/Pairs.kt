/*
 * Holds a status code, host and port, defaulting to zero or empty strings; port is kept as text,
 * not as a number.
 */
package com.jaltabex.lxy.api.generate.all.api.httpdns.httpdns

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Pairs{
    @Keep
    var status: Int = 0
    @Keep
    var host: String = ""
    @Keep
    var port: String = ""
    override fun toString(): String = "${Pairs::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
