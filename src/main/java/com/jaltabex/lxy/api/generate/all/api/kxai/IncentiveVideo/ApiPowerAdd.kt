/*
 * Describes the POST call to /kxai/incentiveVideo/powerAdd: an empty Request, and a Response whose
 * nullable data carries addedPower, currentPower and leftCount, each zero until set.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerAdd {
    class Response {
        open class Data {
            @Keep
            var addedPower: Int = 0
            @Keep
            var currentPower: Int = 0
            @Keep
            var leftCount: Int = 0
            /**
             * The label comes from Data::class, not the runtime class, so a subclass also prints
             * as "Data: " followed by the JSON text.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null

    }

    class Request {
    }




    companion object {
        val PATH = "/kxai/incentiveVideo/powerAdd"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
