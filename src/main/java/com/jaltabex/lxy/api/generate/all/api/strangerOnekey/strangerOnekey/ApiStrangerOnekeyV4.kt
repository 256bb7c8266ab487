/*
 * Holds the v4 path and POST method; Request sends no fields, and Response may carry Data with an
 * Int flag, a nullable user list and a title string.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiStrangerOnekeyV4 {
    companion object {
        val PATH = "/recommend/stranger/v4/onekey.json"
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
            var users: List<StrangerUserV4>? = null

            /**
             * Unlike the list, title is non-null and starts empty, so callers see "" rather than
             * null when unset.
             */
            @Keep
            var title: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
