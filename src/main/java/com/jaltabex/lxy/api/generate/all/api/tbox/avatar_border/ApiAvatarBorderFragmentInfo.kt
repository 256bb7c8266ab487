/*
 * Reads avatar border fragment state with a POST that takes no parameters. The optional data holds
 * counts for blue, gold, green and purple fragments, plus exchangeTotal, exchangeTimeStamp and
 * status, and each starts at 0.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAvatarBorderFragmentInfo {
    companion object {
        val PATH: String = "/tbox/avatar/border/fragment/info"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        /**
         * data stays null when no data object is set, so every count must be read through a null
         * check.
         */
        @field:Keep
        var data: Data? = null

        open class Data {
            @field:Keep
            var blueNum: Int = 0

            /**
             * exchangeTimeStamp is a Long in whatever unit the server sends; nothing here converts
             * it.
             */
            @field:Keep
            var exchangeTimeStamp: Long = 0

            @field:Keep
            var exchangeTotal: Int = 0

            @field:Keep
            var goldNum: Int = 0

            @field:Keep
            var greenNum: Int = 0

            @field:Keep
            var purpleNum: Int = 0

            /**
             * status is a raw Int whose values are not interpreted in this type.
             */
            @field:Keep
            var status: Int = 0

            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
