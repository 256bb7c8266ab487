/*
 * Models POST /tbox/rp/first/open: the Request holds an activityId and the Response's optional
 * Data carries one Long amount.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRpFirstOpen {

    companion object {
        val PATH = "/tbox/rp/first/open"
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
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            /**
             * amount is a Long, unlike the Double amounts in ApiRedPkgInfo, and stays 0 until
             * assigned.
             */
            @Keep
            var amount: Long = 0
        }

    }

}
