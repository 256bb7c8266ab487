/*
 * Pairs a numeric code with a user string and is nested in RoomMessage.statusNotify; unset fields
 * read as 0 and empty text.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StatusNotify {
    @Keep
    var code: Int = 0

    @Keep
    var user: String = ""

    override fun toString(): String {
        return StatusNotify::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
