/*
 * Describes a POST endpoint by path and method; the Request is empty, and the Response's nullable
 * Data holds users and an Int remainder.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.tickle

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.UserV3
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiTickleRec {
    companion object {
        val PATH = "/weblbs/tickle/rec.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        open class Data {
            /**
             * Uses UserV3 from the lbs package, unlike the ActiveRecUser lists elsewhere here.
             */
            @Keep
            var users: List<UserV3>? = null
            @Keep
            var remainder = 0
            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
        @Keep
        var data: Data? = null
    }
}
