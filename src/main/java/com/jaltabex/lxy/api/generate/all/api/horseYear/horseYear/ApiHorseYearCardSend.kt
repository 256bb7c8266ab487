/*
 * Describes a POST endpoint whose request names a receiver uid and a card type, and whose Response
 * declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiHorseYearCardSend {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/card/send"
    }

    class Request() {
        @field:Keep
        var receiverUid: String = ""
        @field:Keep
        var cardType: Int = 0
    }

    class Response()
}
