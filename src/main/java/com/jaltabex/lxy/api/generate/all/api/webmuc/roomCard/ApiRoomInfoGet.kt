/*
 * Describes a POST call to /room/card/getRoomInfo that sends a roomId together with a cardCode and
 * gets back the room's inRoom value, member count, status and icon in Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomInfoGet {
    companion object {
        val PATH = "/room/card/getRoomInfo"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var roomId = 0L
        @Keep
        var cardCode = ""
    }
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var inRoom = 0
            @Keep
            var memberNum = 0
            @Keep
            var status = 0
            @Keep
            var roomIcon = ""
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
