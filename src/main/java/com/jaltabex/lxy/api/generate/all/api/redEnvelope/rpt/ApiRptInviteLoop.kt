/*
 * Describes the POST call to /tbox/rpt/invite/loop: Request sends activityId, and Response.data
 * returns one loop count, a lucky-number total and a single user's uid, nickname and avatar.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRptInviteLoop {
    companion object {
        val PATH = "/tbox/rpt/invite/loop"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var currentLoopCount: Int = 0

            /**
             * This is a Long, unlike the Int count above, so it holds values beyond the Int range.
             */
            @Keep
            var luckyNums: Long = 0

            @Keep
            var uid: String = ""

            @Keep
            var nickname: String = ""

            @Keep
            var avatar: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            }
        }
    }
}
