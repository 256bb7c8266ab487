/*
 * Describes a POST call to a floor check path: the caller fills Request with a bbg uid, a place id
 * and a floor number, and the reply is read into Response, whose data holds one integer status.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.flip_grid

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiBbgFloorStatusCheck {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/activity/floor/check"
    }

    class Request {
        @Keep
        var bbgUid: Long = 0

        @Keep
        var placeId: Long = 0

        @Keep
        var floor: Int = 0
    }

    class Response {
        /**
         * Stays null until assigned, so readers must check it before reading status.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var status: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }
}
