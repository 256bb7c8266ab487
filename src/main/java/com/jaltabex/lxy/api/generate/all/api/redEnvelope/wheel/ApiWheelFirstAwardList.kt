/*
 * Describes the POST endpoint for the first wheel award list: Request carries the activity id, and
 * Response.Data holds a nullable list of GiveAwardItem.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelFirstAwardList {
    companion object {
        val PATH = "/tbox/wheel/first/award/list"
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
            /**
             * Null and an empty list are different states here, so check for null before
             * iterating.
             */
            @Keep
            var awardList: List<GiveAwardItem>? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
