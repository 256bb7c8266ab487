/*
 * Describes a POST endpoint by its path and method; the Request carries no fields, and the
 * Response nests a nullable Data holding a list of ActiveRecUser.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.tickle

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiActiveRec2New {
    companion object {
        val PATH = "/weblbs/active/rec2new.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        open class Data {
            @Keep
            var users: List<ActiveRecUser>? = null
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
        @Keep
        var data: Data? = null
    }
}
