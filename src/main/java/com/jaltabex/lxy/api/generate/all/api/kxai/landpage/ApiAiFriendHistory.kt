/*
 * Declares the POST endpoint for the friend invitation history: the request body has no fields,
 * and the response data wraps a list of AiFriendRecord entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiFriendHistory {
    companion object {
        val PATH = "/kxai/friend/history"
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var records: List<AiFriendRecord>? = null

            override fun toString() = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
