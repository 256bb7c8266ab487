/*
 * Describes a POST setting that sends an integer addFriendSwitch for a given roomId. The response
 * class declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomAddFriendSwitch {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/setRoomAddFriendSwitch"
    }

    class Request {
        /**
         * This is a plain Int, not a YesOrNoType, so any integer can be assigned and sent.
         */
        @Keep
        var addFriendSwitch: Int = 0//Int
        @Keep
        var roomId: Long = 0L//Long
    }

    class Response {
    }
}
