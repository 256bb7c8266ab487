/*
 * Declares a POST endpoint keyed by placeId, which defaults to 0L.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.bonus

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiOpenBonus {
    companion object {
        val PATH = "/bbg/bonus/open"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var placeId = 0L
    }

    /**
     * The response data carries only currentBonusLevel, which is nullable. Its toString prefixes
     * the class name to a JSON rendering of the fields.
     */
    class Response {
        @Keep var data: Data? = null

        open class Data {

            @Keep var currentBonusLevel: BonusLevel? = null

            override fun toString(): String= "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
