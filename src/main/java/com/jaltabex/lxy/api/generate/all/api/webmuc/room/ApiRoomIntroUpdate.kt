/*
 * Describes the POST endpoint /room/intro/update, whose request pairs a room id with an intro
 * string; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomIntroUpdate {

    class Request {

        @Keep
        var roomId: Long = 0

        @Keep
        var intro: String = ""

    }

    class Response {


    }

    companion object {

        val PATH = "/room/intro/update"

        val METHOD = HTTP_METHOD.POST

    }

}
