/*
 * Defines the path and POST method for the v2 endpoint: Request has no fields, and Response may
 * carry Data with an Int flag and a nullable user list.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiStrangerOnekeyV2 {
    companion object {
        val PATH = "/recommend/stranger/v2/onekey.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var continueFlag: Int = 0

            @Keep
            var users: List<StrangerUserV2>? = null

            /**
             * Uses the fixed prefix "Data: " even for subclasses, since Data::class is resolved
             * statically.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
