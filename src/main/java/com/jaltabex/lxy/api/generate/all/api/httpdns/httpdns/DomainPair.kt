/*
 * Holds a domain string, empty by default, with its nested Pairs record, which stays null unless
 * set.
 */
package com.jaltabex.lxy.api.generate.all.api.httpdns.httpdns

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class DomainPair{
    @Keep
    var pair: Pairs? = null
    @Keep
    var domain: String = ""
    override fun toString(): String = "${DomainPair::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
