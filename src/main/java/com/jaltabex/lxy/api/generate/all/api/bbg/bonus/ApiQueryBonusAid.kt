/*
 * Declares an endpoint that uses POST despite its query path, keyed by placeId, which defaults to
 * 0L.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.bonus

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryBonusAid {
    companion object {
        val PATH = "/bbg/bonus/aid/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var placeId = 0L
    }

    class Response {
        @Keep var data: Data? = null

        /**
         * The aids list is nullable and separate from an empty list, so callers must handle both
         * cases. Each Aids entry holds an icon and a nickname, both defaulting to an empty string.
         */
        open class Data {

            @Keep var aids: List<Aids>? = null

            override fun toString(): String= "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            open class Aids {
                @Keep var icon: String = ""
                @Keep var nickname: String = ""

                /**
                 * Gives the same class-name-plus-JSON output as the enclosing Data.
                 */
                override fun toString(): String= "${Aids::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
