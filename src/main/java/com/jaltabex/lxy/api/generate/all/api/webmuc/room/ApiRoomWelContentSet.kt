/*
 * Describes a POST call that sets a room's welcome text from roomId and welContent. Its response
 * has no fields to read.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomWelContentSet {
    class Request {
        @Keep
        var roomId: Long = 0//房间iD
        @Keep
        var welContent: String = ""//欢迎语
    }

    class Response {

    }

    companion object {
        val PATH = "/room/welcome/set"
        val METHOD = HTTP_METHOD.POST
    }
}
