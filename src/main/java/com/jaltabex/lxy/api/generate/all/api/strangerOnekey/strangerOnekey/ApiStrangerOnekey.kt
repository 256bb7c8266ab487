/*
 * Holds the path and POST method for an endpoint whose Request sends only an Int, defaulting to 0,
 * and whose Response may carry Data with a flag and a nullable module list.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiStrangerOnekey {
    companion object {
        val PATH = "/recommend/stranger/onekey.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var sex: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Starts at 0, so 0 is what callers read whenever nothing sets it.
             */
            @Keep
            var continueFlag: Int = 0

            @Keep
            var modules: List<StrangerOnekeyModule>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
