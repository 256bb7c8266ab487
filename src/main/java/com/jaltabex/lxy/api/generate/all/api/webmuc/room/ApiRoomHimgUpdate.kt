/*
 * Describes the POST endpoint /room/himg/update, which sends a room id with a himg string;
 * Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomHimgUpdate {

    class Request {

        @Keep
        var roomId: Long = 0

        @Keep
        var himg: String = ""

    }

    class Response {


    }

    companion object {

        val PATH = "/room/himg/update"

        val METHOD = HTTP_METHOD.POST

    }

}
