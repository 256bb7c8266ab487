/*
 * Describes the POST endpoint at PATH returning SquareMoments stories for a lastVersion;
 * Response.data and Data.stories are both nullable, so callers check each before reading.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSquareInboxQuery {
    class Request {
        /**
         * Defaults to 0 when unset.
         */
        @Keep
        var lastVersion: Long = 0
    }
    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var stories: List<SquareMoments>? = null
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
    companion object {
        val PATH = "/square/inbox/query"
        val METHOD = HTTP_METHOD.POST
    }
}
