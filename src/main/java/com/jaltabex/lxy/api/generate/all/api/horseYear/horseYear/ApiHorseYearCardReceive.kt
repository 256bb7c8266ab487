/*
 * Describes a POST endpoint that sends one cardId, a String here though UserCard.cardId is an Int,
 * and whose Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiHorseYearCardReceive {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/card/receive"
    }

    class Request() {
        @field:Keep
        var cardId: String = ""
    }

    class Response()
}
