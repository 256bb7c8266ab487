/*
 * Describes the POST endpoint for the wheel invite list: Request carries the activity id, and
 * Response.Data holds a nullable list of InviteItem.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelInviteList {
    companion object {
        val PATH = "/tbox/wheel/inviteList"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var inviteList: List<InviteItem>? = null

            /**
             * Every response in this package names its class Data, so this prefix does not tell
             * endpoints apart in logs.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
