/*
 * Describes a POST call to /room/auto/join with the same request and response shape as
 * ApiRoomAgentJoin: applyType goes out and a list of room ids comes back.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomAuto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomAutoJoin {
    companion object {
        val PATH = "/room/auto/join"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var applyType: Int = 0
    }
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var roomList: List<Long>? = null
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
