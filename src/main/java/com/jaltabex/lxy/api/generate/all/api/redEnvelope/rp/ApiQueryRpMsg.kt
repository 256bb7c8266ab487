/*
 * Pairs /tbox/rp/msg/query with POST; Request sends an activityId and Response returns an optional
 * Data holding two counters.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryRpMsg {

    companion object {
        val PATH = "/tbox/rp/msg/query"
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
            @Keep
            var invitedCounts: Int = 0
            @Keep
            var sendCounts: Int = 0
        }

    }

}
