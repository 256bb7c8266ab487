/*
 * Describes a POST endpoint: Request sends one Int and eleven String fields, and Response wraps an
 * optional Data of seven fields. @Keep keeps each field's name through code shrinking so
 * name-based JSON mapping still matches.
 */
package com.jaltabex.lxy.api.generate.all.api.smooth.smooth

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiSmoothUpdate {
    companion object {
        val PATH = "/smooth/update"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var vcode: Int = 0

        @Keep
        var longitude: String = ""

        @Keep
        var latitude: String = ""

        @Keep
        var ip: String = ""

        @Keep
        var uid: String = ""

        @Keep
        var did: String = ""

        @Keep
        var pid: String = ""

        @Keep
        var vname: String = ""

        @Keep
        var locale: String = ""

        @Keep
        var pfm: String = ""

        @Keep
        var ospv: String = ""

        @Keep
        var wh: String = ""
    }

    class Response {
        /**
         * Stays null unless the reply fills it, so readers must check it before touching Data.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var psize: Long = 0

            @Keep
            var updateType: Int = 0

            @Keep
            var vcode: Int = 0

            @Keep
            var vname: String = ""

            @Keep
            var desc: String = ""

            @Keep
            var downloadUrl: String = ""

            @Keep
            var pmd5: String = ""

            /**
             * Data::class is fixed at compile time, so even a subclass of this open class prints
             * with the prefix "Data: ".
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
