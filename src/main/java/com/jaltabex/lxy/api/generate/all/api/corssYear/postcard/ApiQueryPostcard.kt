/*
 * Describes the postcard query call, which posts only a client uid. The response holds an optional
 * Data, which holds an optional list of Postcard, so callers must handle null at both levels.
 * Data's toString shows its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.corssYear.postcard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// encoding: utf-8
@Suppress("EnumEntryName")
class ApiQueryPostcard {

    companion object {
        val PATH: String = "/crossYear/postcard/query"

        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var clientUid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var postcards: List<Postcard>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
