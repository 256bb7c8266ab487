/*
 * Describes the POST endpoint that returns prize records. It has an empty Request and a Response
 * whose nullable data wraps a list of CyPrizeRecord.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCyMyPrizeRecord {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/crossYear/prize/record"
    }

    class Request {
    }

    class Response {
        open class Data {
            /**
             * The list and its elements are both nullable, so callers must check each one.
             */
            @Keep
            var awardRecords: List<CyPrizeRecord?>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

        @Keep
        var data: Data? = null
    }
}
