/*
 * Plain mutable record whose fields default to zero or empty strings until a deserializer or
 * caller sets them.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class FreeRtcBen {
    @Keep
    var state = 0

    @Keep
    var expireTimeStamp = 0L

    @Keep
    var surplusSeconds = 0

    @Keep
    var aid = ""

    @Keep
    var headIconUrl = ""

    @Keep
    var name = ""

    @Keep
    var source = ""

    /**
     * Shows the simple class name, then the JSON form of all fields.
     */
    override fun toString(): String {
        return FreeRtcBen::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
