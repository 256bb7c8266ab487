/*
 * Describes a POST call that sends a roomId and gets back an optional MucRoom.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiGetRoomInfo {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/get/info"
    }

    class Request {
        @Keep
        var roomId: Long = 0L//Long
    }

    class Response {
        /**
         * Null when the reply carries no room data, so check it before use.
         */
        @Keep
        var data: MucRoom? = null

    }
}
