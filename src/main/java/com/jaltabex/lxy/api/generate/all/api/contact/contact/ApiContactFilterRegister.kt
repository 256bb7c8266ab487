/*
 * Models a POST exchange in which the request sends a list of md5Phones strings, and the response
 * returns another md5Phones list inside Data.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiContactFilterRegister {
    companion object {
        val PATH: String = "/contact/filter/register.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var md5Phones: List<String>? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    class Request {
        /**
         * Both the request list and the response list are nullable and start null, so callers must
         * check each before iterating.
         */
        @Keep
        var md5Phones: List<String>? = null
    }
}
