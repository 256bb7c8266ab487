/*
 * Same shape as the v2 endpoint at a v3 path: an empty POST Request, and a Response whose optional
 * Data holds an Int flag and a nullable module list.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiStrangerOnekeyV3 {
    companion object {
        val PATH = "/recommend/stranger/v3/onekey.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        /**
         * Null until the reply fills it; check it before reading the flag or modules.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var continueFlag: Int = 0

            @Keep
            var modules: List<StrangerOnekeyModuleV2>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
