/*
 * Describes one POST endpoint: the companion holds its path and HTTP method, and Request carries
 * no fields. Response wraps an optional Data object that holds a nullable list of FamiliarUser
 * entries.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiContactFamiliar {
    companion object {
        val PATH: String = "/contact/familiar.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        /**
         * Starts null, so readers must check it before reaching users.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var users: List<FamiliarUser>? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    class Request {
    }
}
