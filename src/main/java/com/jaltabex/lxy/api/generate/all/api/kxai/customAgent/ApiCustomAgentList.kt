/*
 * Describes a POST call whose Request has no fields and whose Response wraps an optional Data
 * holding a nullable list of CustomAgent records.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.customAgent

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCustomAgentList {

    companion object {
        val PATH = "/agent/customize/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request() {

    }

    class Response {
        /**
         * Both data and its list may be null, so an empty result needs checks at two levels.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var list: List<CustomAgent>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
