/*
 * Describes the POST endpoint for the wheel head notice: unlike the other wheel calls, its Request
 * has no fields, and Response.Data holds isSelf, icon, nickname and text.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelHeadPush {
    companion object {
        val PATH = "/tbox/wheel/headnotice"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Has no members, so this request carries no activity id.
     */
    class Request

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var isSelf: Boolean = false

            @Keep
            var icon: String = ""

            @Keep
            var nickname: String = ""

            @Keep
            var text: String = ""

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
