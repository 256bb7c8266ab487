/*
 * Describes the /dispatch POST endpoint: Request sends four strings, all empty by default, and
 * Response data returns a list of HostPort entries under cms.
 */
package com.jaltabex.lxy.api.generate.all.api.dispatch.dispatch

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiDispatchSelect {
    companion object {
        val PATH: String = "/dispatch"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var username: String = ""

        @Keep
        var version: String = ""

        @Keep
        var domain: String = ""

        @Keep
        var resource: String = ""
    }

    class Response {
        /**
         * Both data and cms are nullable with null defaults, so check each before reading hosts.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var cms: List<HostPort>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
