/*
 * Declares a POST call to /room/add taking a roomId and a RoomMember list; the Response returns a
 * nullable list of Long values named members.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.RoomMember
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 群成员-添加群成员
 */
class ApiMemberAdd {

    companion object {
        val PATH = "/room/add"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var members: List<RoomMember>? = null
    }

    class Response {
        @Keep
        var members: List<Long>? = null
    }
}
