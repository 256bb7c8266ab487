/*
 * Describes the POST endpoint /room/newcommerMsgSwitch/query, which takes only a room id. Its
 * response carries a nullable Data with two Int switches, hisMsgSwitch and addFriendSwitch.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomInfoSwitchQuery {

    class Request {

        @Keep
        var roomId: Long = 0L
    }

    class Response {

        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var hisMsgSwitch = 0

            @Keep
            var addFriendSwitch = 0

            /**
             * Puts the class name before the JSON text, so the output reads "Data: " followed by
             * the stringified fields.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    companion object {

        val PATH = "/room/newcommerMsgSwitch/query"

        val METHOD = HTTP_METHOD.POST

    }

}
