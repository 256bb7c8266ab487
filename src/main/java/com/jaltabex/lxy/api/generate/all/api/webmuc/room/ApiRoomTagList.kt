/*
 * Describes a POST call that looks up a room's tags by roomId and returns them as a nullable
 * MucRoomTagResult in data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomTagList {
    class Request {
        @Keep
        var roomId: Long = 0//房间ID
    }

    class Response {
        @Keep
        var data: MucRoomTagResult? = null
    }

    companion object {
        val PATH = "/room/tag/query"
        val METHOD = HTTP_METHOD.POST
    }
}
