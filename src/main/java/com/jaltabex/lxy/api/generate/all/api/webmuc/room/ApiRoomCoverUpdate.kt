/*
 * Describes the POST endpoint /room/cover/update, whose request pairs a room id with a cover
 * string; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomCoverUpdate {

    class Request {

        @Keep
        var roomId: Long = 0

        @Keep
        var cover: String = ""

    }

    class Response {


    }

    companion object {

        val PATH = "/room/cover/update"

        val METHOD = HTTP_METHOD.POST

    }

}
