/*
 * Describes a POST call that moves ownership of the room in roomId to the user in ownerId. Its
 * response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomOwnerTransfer {
    class Request {
        @Keep
        var roomId: Long = 0 //房间ID
        @Keep
        var ownerId: Long = 0 //用户ID
    }

    class Response {
    }

    companion object {
        val PATH = "/room/owner/transfer"
        val METHOD = HTTP_METHOD.POST
    }
}
