/*
 * Describes the call that reads a room blacklist: the Request names the room and the kind of list
 * through blackType, and the Response data holds a BlackListResult.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/blackList/query
 */
class ApiRoomBlackListQuery {
    companion object {
        val PATH = "/room/blackList/query"
        val METHOD = HTTP_METHOD.POST

    }

    /**
     * blackType starts at 0, which is outside the two listed kinds, so it must be set.
     */
    class Request {
        /**
         * room_id
         */
        @Keep
        var roomId = 0L

        /**
         * 1-禁言黑名单 2-群黑名单
         */
        @Keep
        var blackType = 0

    }

    class Response {
        @Keep
        var `data`: BlackListResult? = null
    }

}
