/*
 * Describes the POST call to /kxai/incentiveVideo/powerQuery: an empty Request, and a Response
 * whose nullable data carries five integer counters, each zero until set.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerQuery {
    class Response {
        open class Data {
            @Keep
            var addFriendCount: Int = 0
            @Keep
            var addTotalCount: Int = 0
            @Keep
            var currentPower: Int = 0
            @Keep
            var leftCount: Int = 0
            @Keep
            var totalCount: Int = 0
            /**
             * The label is always "Data", taken from Data::class, so a subclass still prints under
             * that name.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null

    }

    class Request {
    }




    companion object {
        val PATH = "/kxai/incentiveVideo/powerQuery"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
