/*
 * Declares a POST endpoint keyed by placeId, which defaults to 0L.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.bonus

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiExpandBonus {
    companion object {
        val PATH = "/bbg/bonus/expand"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var placeId = 0L
    }

    /**
     * The response data holds currentAid, which defaults to 0, plus the current and next
     * BonusLevel. Both levels stay null when absent, so readers must null-check them.
     */
    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var currentAid = 0

            @Keep var currentLevel: BonusLevel? = null

            @Keep var nextLevel: BonusLevel? = null

            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
