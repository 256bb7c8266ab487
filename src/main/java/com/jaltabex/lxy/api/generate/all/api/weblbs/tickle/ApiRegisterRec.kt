/*
 * Describes a POST endpoint by path and method; the Request sends an index, and the Response
 * returns users plus a continueFlag inside a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.tickle

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRegisterRec {
    companion object {
        val PATH = "/weblbs/register/rec.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * This is the request's only field and it starts at 0.
         */
        @Keep
        var index = 0
    }

    class Response {
        open class Data {
            @Keep
            var users: List<ActiveRecUser>? = null
            @Keep
            var continueFlag = 0
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
        @Keep
        var data: Data? = null
    }
}
