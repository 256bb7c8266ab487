/*
 * Describes the POST sign endpoint. The request sends product, channel, platform, aiuid and
 * category fields, and the response's nullable Data carries orderInfo as a map from string keys to
 * untyped values.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.agreement

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMbrAgreementSign {
    class Request {
        @Keep
        var productId: String = ""

        @Keep
        var signChannel: String = ""

        @Keep
        var osPlatform: String = ""

        @Keep
        var aiuid: String = ""

        /**
         * The property name is sent as the JSON key, so renaming it changes what goes over the
         * wire.
         */
        @Keep
        var bizeType: String = ""

        @Keep
        var category: Int = 0

    }

    class Response {
        @Keep
        var data : Data? = null

        open class Data  {

            /**
             * Values are typed Any, so readers must cast each entry, and the map itself may be
             * null.
             */
            @Keep
            var orderInfo: HashMap<String, Any>? = null
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }


        }
    }

    companion object {
        val PATH = "/kxmbr/agreement/sign"
        val METHOD = HTTP_METHOD.POST



    }
}
