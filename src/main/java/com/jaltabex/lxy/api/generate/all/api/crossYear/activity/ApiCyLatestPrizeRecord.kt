/*
 * Describes the POST endpoint for the latest prize record. It has an empty Request and a Response
 * whose nullable data holds one round, key and name, which match the first three fields of
 * CyPrizeRecord but leave out fillAddress.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCyLatestPrizeRecord {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/crossYear/prize/record/latest"
    }

    class Request {
    }

    class Response {
        open class Data {
            @Keep
            var round: Int = 0

            @Keep
            var key: String = ""

            @Keep
            var name: String = ""

            /**
             * Prints the literal prefix Data, the same prefix the other Response.Data classes here
             * use, so the prefix alone doesn't show which endpoint it came from.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

        @Keep
        var data: Data? = null
    }
}
