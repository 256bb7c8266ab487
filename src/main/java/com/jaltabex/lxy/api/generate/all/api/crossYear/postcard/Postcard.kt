/*
 * Holds one postcard record from the query endpoint; every field defaults to zero or empty, and
 * toString prefixes the class name to the Json.stringifyOrNull output.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.postcard

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Postcard {
    @Keep
    var createTime: Long = 0L

    @Keep
    var state: Int = 0

    @Keep
    var updateTime: Long = 0L

    @Keep
    var clientUid: String = ""

    @Keep
    var cardWish: String = ""

    @Keep
    var cardUrl: String = ""

    override fun toString(): String {
        return "${Postcard::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
