/*
 * Declares a GET endpoint with an empty Request. The response Data holds a single certificate
 * string, which defaults to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.appcfg.appcfg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiOaidCertificateQuery {
    companion object {
        val PATH = "/appcfg/getOaidCertificate"
        val METHOD = HTTP_METHOD.GET
    }

    class Request

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var certificate = ""

            /**
             * Prints the class name followed by a JSON rendering of the fields, which is useful
             * for logging.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
