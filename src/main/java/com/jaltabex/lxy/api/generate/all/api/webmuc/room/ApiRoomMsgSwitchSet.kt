/*
 * Describes the POST endpoint /room/newcommerMsgSwitch/set, which sends a room id and an Int
 * hisMsgSwitch; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomMsgSwitchSet {

    class Request {


        @Keep
        var roomId = 0L

        @Keep
        var hisMsgSwitch = 0
    }

    class Response {

    }

    companion object {

        val PATH = "/room/newcommerMsgSwitch/set"

        val METHOD = HTTP_METHOD.POST

    }

}
