/*
 * Describes the call that changes a room's address-list setting: the Request names the room and a
 * numeric type, and the Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/addresslist/set
 */
class ApiRoomAddressSet {
    companion object {
        val PATH = "/room/addresslist/set"
        val METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * room_id
         */
        @Keep
        var roomId = 0L

        /**
         * 设置类型
         */
        @Keep
        var type = 0

    }

    class Response

}
