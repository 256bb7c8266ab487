/*
 * Describes a POST query by roomId that returns an optional list of RoomMessage entries.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiNewcommerMsgQuery {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/room/newcommerMsg/query"
    }

    class Request {
        /**
         * Starts at 0L until the caller assigns a room.
         */
        @Keep
        var roomId: Long = 0L//Long
    }

    class Response {
        /**
         * Nullable, so check it before iterating.
         */
        @Keep
        var data: List<RoomMessage>? = null

    }
}
