/*
 * Describes the room add-mode query call: its companion holds the path and HTTP method, its
 * Request carries one room id, and its Response wraps an AddModeResult.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/addMode/query
 */
class ApiRoomAddMode {
    companion object {
        val PATH = "/room/addMode/query"
        val METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * room_id
         */
        @Keep
        var roomId = 0L

    }

    class Response {
        @Keep
        var `data`: AddModeResult? = null
    }

}
