/*
 * Describes a POST call to /card/join that sends only a roomId; Response has no fields, so nothing
 * is read from the reply body.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomCardJoin {
    companion object {
        val PATH = "/card/join"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var roomId = 0L
    }
    class Response {
    }
}
