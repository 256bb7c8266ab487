/*
 * Describes the call that adds users to a room blacklist: the Request names the room, picks the
 * list through blackType and passes the user ids in uidList, and the Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/blackList/add
 */
class ApiRoomBlackListAdd {
    companion object {
        val PATH = "/room/blackList/add"
        val METHOD = HTTP_METHOD.POST

    }

    /**
     * uidList starts as null, so a request built without setting it carries no ids.
     */
    class Request {
        /**
         * room id
         */
        @Keep
        var roomId = 0L

        /**
         * 1-禁言黑名单 2-群黑名单
         */
        @Keep
        var blackType = 0

        /**
         * 用户id
         */
        @Keep
        var uidList: List<Long>? = null
    }

    class Response

}
