/*
 * Describes the POST endpoint for the wheel item list: Request carries the activity id, and
 * Response.Data returns a list of Long values and a list of WheelItem.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.wheel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWheelItemList {
    companion object {
        val PATH = "/tbox/wheel/item/list"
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
             * Both lists start null and stay null unless set, so readers need a null check.
             */
            @Keep
            var removeItemList: List<Long>? = null

            @Keep
            var wheelList: List<WheelItem>? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
