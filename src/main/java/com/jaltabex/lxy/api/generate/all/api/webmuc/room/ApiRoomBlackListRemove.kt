/*
 * Describes the call that removes entries from a room blacklist by their entry ids, not by room or
 * user id. The Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/blackList/remove
 */
class ApiRoomBlackListRemove {
    companion object {
        val PATH = "/room/blackList/remove"
        val METHOD = HTTP_METHOD.POST

    }

    class Request {

        /**
         * 群黑名单id
         */
        @Keep
        var idList: List<Long>? = null

    }

    class Response

}
