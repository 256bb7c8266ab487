/*
 * Describes one POST endpoint for the wheel award list: the companion gives its path and method,
 * Request sends the activity id, and Response wraps a Data holding an amount and award items.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelAwardList {
    companion object {
        val PATH = "/tbox/wheel/award/list"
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
            var amount = 0L

            @Keep
            var awardList: List<WheelAwardItem>? = null

            /**
             * Renders as the simple name Data, a colon, then whatever Json.stringifyOrNull returns
             * for this object.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
