/*
 * Describes the POST endpoint /room/fetch. The request sends a room id and an integer type. The
 * response wraps a nullable Data that holds inRoom and memberNum as Ints, along with the room
 * icon, name and default name strings.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomInfoFetch {

    class Request {

        @Keep
        var roomId: Long = 0L

        @Keep
        var type: Int = 0

    }

    class Response {

        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var inRoom = 0

            @Keep
            var memberNum = 0

            @Keep
            var roomIcon: String = ""

            @Keep
            var roomName: String = ""

            @Keep
            var defaultRoomName: String = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    companion object {

        val PATH = "/room/fetch"

        val METHOD = HTTP_METHOD.POST

    }

}
