/*
 * Describes a POST call to /room/auto/join/check that sends an empty Request and gets back one
 * allowStatus number in Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomAuto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomAutoJoinCheck {
    companion object {
        val PATH = "/room/auto/join/check"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
    }
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var allowStatus: Int = 0
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
