/*
 * Describes a POST endpoint that takes a String cardId and returns a Data record of one card's
 * send status and type, plus sender and receiver details.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiHorseYearCardSendStatus {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/card/sendStatus"
    }

    class Request() {
        @field:Keep
        var cardId: String = ""
    }

    class Response {
        /**
         * Nullable, while every field inside Data has a non-null default of 0 or an empty String.
         */
        @field:Keep
        var data: Data? = null
        open class Data() {
            @field:Keep
            var cardSendStatus: Int = 0
            @field:Keep
            var cardType: Int = 0
            @field:Keep
            var senderUid: String = ""
            @field:Keep
            var senderName: String = ""
            @field:Keep
            var receiverUid: String = ""

            /**
             * If stringifyOrNull yields null, the string template prints the text null after the
             * class name.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
