/*
 * Groups the identity and session strings sent with a request; every field defaults to empty, and
 * toString appends the JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.common.msg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ApiRequestParam {
    @Keep
    var uid: String = ""
    @Keep
    var exid: String = ""
    @Keep
    var token: String = ""
    @Keep
    var deviceId: String = ""
    @Keep
    var sessionId: String = ""
    @Keep
    var requestId: String = ""

    override fun toString(): String = "${ApiRequestParam::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
