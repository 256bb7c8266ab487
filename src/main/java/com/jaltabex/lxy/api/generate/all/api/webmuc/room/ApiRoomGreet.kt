/*
 * Describes the POST endpoint /room/greet, whose request names the sender and receiver uids, a
 * room id and an mid string; Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomGreet {

    class Request {
        @Keep
        var fromUid = 0L

        @Keep
        var roomId = 0L

        @Keep
        var toUid = 0L

        @Keep
        var mid = ""
    }

    class Response {


    }

    companion object {

        val PATH = "/room/greet"

        val METHOD = HTTP_METHOD.POST

    }

}
