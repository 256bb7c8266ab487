/*
 * Describes the call that counts join applications for a room: the Request takes a roomId, and the
 * Response wraps a Data whose checkTotalNum holds the number.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * POST /webmuc/room/applyRecord/count
 */
class ApiRoomApplyCount {
    companion object {
        val PATH = "/room/applyRecord/count"
        val METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * roomid
         */
        @Keep
        var roomId = 0L

    }

    class Response {
        @Keep
        var `data`: Data? = null

        /**
         * 入群申请数量与拒绝数量
         */
        open class Data {
            /**
             * 总数??????????数量
             */
            @Keep
            var checkTotalNum = 0

            /**
             * Uses the same rendering as the other nested Data classes: the simple name, a colon,
             * then the JSON text of this object, or null.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

}
