/*
 * Declares the POST endpoint for the cancellation route, whose reply nests a day count and a route
 * flag under a nullable data object; the request has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.cancel

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserCancelRoute {
    companion object {
        val PATH = "/webuic/user/cancel/route"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var retainDay = 0
            @Keep
            var routeFlag = false
            /**
             * The label always reads "Data: ", even for a subclass.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": "+  Json.stringifyOrNull(this)
            }
        }
    }
}
