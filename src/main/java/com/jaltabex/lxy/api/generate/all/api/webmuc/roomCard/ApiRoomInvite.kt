/*
 * Describes a POST call to /room/card/invite that sends a roomId and a list of RoomMember entries,
 * and receives a cardCode string; ApiRoomInfoGet.Request takes a field of the same name.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.RoomMember
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomInvite {
    companion object {
        val PATH = "/room/card/invite"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var members: List<RoomMember>? = null
        @Keep
        var roomId = 0L
    }
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var cardCode = ""
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
