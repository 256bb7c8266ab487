/*
 * Describes a POST endpoint with an empty request, whose Data reports a drawn HyPrize, a UserCard
 * and finalPrizeStatus.
 */
package com.jaltabex.lxy.api.generate.all.api.horseYear.horseYear

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiHorseYearDraw {
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
        val PATH: String = "/horseYear/draw"
    }

    class Request()

    class Response {
        @field:Keep
        var data: Data? = null
        open class Data() {
            /**
             * Both prize and card are nullable, so a response may carry either, both or neither.
             * finalPrizeStatus defaults to 0.
             */
            @field:Keep
            var prize: HyPrize? = null
            @field:Keep
            var card: UserCard? = null
            @field:Keep
            var finalPrizeStatus: Int = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
