/*
 * Describes the POST endpoint /room/config/set, whose request carries a room id and an integer
 * status; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomConfig {

    companion object {

        val PATH = "/room/config/set"

        val METHOD = HTTP_METHOD.POST

    }

    class Request {

        @Keep
        var roomId: Long = 0L

        @Keep
        var status: Int = 0

    }

    class Response {


    }


}
