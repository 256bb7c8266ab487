/*
 * Holds a response's result code and error message, which default to 0 and an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.common.msg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MsgHeader {
    @Keep
    var resultCode: Int = 0
    @Keep
    var errorMsg: String = ""

    override fun toString(): String = "${MsgHeader::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
