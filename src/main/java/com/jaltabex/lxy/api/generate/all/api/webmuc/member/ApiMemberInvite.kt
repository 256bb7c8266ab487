/*
 * Uses the same Request and Response shapes as ApiMemberAdd, with roomId and RoomMember entries in
 * and a list of Long out, but posts to /room/invite.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.RoomMember
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 群成员-邀请群成员
 */
class ApiMemberInvite {

    companion object {
        val PATH = "/room/invite"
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
