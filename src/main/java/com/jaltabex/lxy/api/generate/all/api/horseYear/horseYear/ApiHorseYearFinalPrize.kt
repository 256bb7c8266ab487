/*
 * Describes a POST endpoint with an empty request that returns whether the user is a winner and a
 * prize amount.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiHorseYearFinalPrize {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/final/prize"
    }

    class Request()

    class Response {
        @field:Keep
        var data: Data? = null
        open class Data() {
            /**
             * The defaults are false and 0, so a Data left unset reads as not a winner with no
             * amount.
             */
            @field:Keep
            var isWinner: Boolean = false
            @field:Keep
            var prizeAmount: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
