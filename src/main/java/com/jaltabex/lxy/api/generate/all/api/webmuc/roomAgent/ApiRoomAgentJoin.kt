/*
 * Describes a POST call to /room/agent/join: the caller sets Request.applyType, sends it to PATH
 * using METHOD, and reads a list of room ids back from Response.data.roomList.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomAgent

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomAgentJoin {
    companion object {
        val PATH = "/room/agent/join"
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
