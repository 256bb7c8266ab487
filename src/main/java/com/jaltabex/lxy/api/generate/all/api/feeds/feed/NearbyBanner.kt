/*
 * Holds a nearby banner's label, its echoed content, the echoed address in posotion, and a
 * nullable list of strings in data.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class NearbyBanner {
    @Keep
    var label = ""     //标签label
    @Keep
    var content = "" //标签回显
    @Keep
    var posotion = "" //地址回显
    @Keep
    var data: List<String>? = null




    override fun toString(): String {
        return "${NearbyBanner::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
