/*
 * Describes a POST call to /room/agent/join/check that sends an empty Request and gets back a
 * showStatus number and a reasonCode string in Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomAgent

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomAgentJoinCheck {
    companion object {
        val PATH = "/room/agent/join/check"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
    }
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var showStatus: Int = 0
            @Keep
            var reasonCode: String = ""
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
