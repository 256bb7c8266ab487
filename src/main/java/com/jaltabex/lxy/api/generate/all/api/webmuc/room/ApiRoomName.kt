/*
 * Describes the POST endpoint /room/name/update, whose request pairs a room id with a new name
 * string; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomName {


    class Request {

        @Keep
        var roomId: Long = 0

        @Keep
        var name: String = ""

    }

    class Response {

    }

    companion object {

        val PATH = "/room/name/update"

        val METHOD = HTTP_METHOD.POST

    }

}
