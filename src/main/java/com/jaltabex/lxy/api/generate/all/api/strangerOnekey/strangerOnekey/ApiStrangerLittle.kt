/*
 * Gives the path and POST method for an endpoint that takes an Int and a String in Request and
 * returns an optional Data holding a nullable user list.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiStrangerLittle {
    companion object {
        val PATH = "/recommend/stranger/little.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var sex: Int = 0

        @Keep
        var uid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * A null list and an empty list are distinct states here, so callers must handle both.
             */
            @Keep
            var users: List<StrangerLittleUser>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
