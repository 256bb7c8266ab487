/*
 * Describes the GET call to /dns/select: an empty Request, and a Response whose nullable data
 * holds a nullable list of DomainPair entries, each pairing a domain string with a Pairs record.
 */
package com.jaltabex.lxy.api.generate.all.api.httpdns.httpdns

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSelectDns {
    class Response {
        open class Data {
            @Keep
            var content: List<DomainPair>? = null
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null

    }

    class Request {
    }




    companion object {
        val PATH = "/dns/select"
        val METHOD: HTTP_METHOD = HTTP_METHOD.GET
    }
}
