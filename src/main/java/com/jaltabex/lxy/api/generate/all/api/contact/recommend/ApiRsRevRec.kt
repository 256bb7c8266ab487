/*
 * Describes the rsrev recommendation endpoint: an empty request POSTed to PATH, and a response
 * whose optional Data wraps an optional list of CntRecUser, the same shape as the reverse
 * endpoint.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRsRevRec {
    class Request
    class Response {
        @Keep
        var data: Response.Data? = null
        open class Data {
            @Keep
            var users: List<CntRecUser>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
    companion object {
        val PATH = "/contact/rsrev/rec.json"

        val METHOD = HTTP_METHOD.POST

    }
}
