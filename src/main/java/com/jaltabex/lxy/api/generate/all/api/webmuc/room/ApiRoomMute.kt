/*
 * Describes the POST endpoint /room/mute/set, whose request carries only a room id; Response has
 * no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomMute {

    class Request {

        @Keep
        var roomId: Long = 0

    }

    class Response {

    }

    companion object {

        val PATH = "/room/mute/set"

        val METHOD = HTTP_METHOD.POST

    }

}
