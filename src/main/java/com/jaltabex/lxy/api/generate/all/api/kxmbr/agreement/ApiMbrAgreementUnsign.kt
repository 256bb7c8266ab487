/*
 * Describes the POST unsign endpoint. The request names an agreement by outTradeNo and
 * signChannel, both also found in AgreementInfo, and the response's Data declares no properties.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.agreement

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMbrAgreementUnsign {
    class Request {
        @Keep
        var outTradeNo: String = ""

        @Keep
        var signChannel: String = ""

    }

    class Response {
        @Keep
        var data : Data? = null
        /**
         * Data has no fields, so its toString shows only the class name and whatever
         * Json.stringifyOrNull returns for it.
         */
        open class Data {
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }

    companion object {
        val PATH = "/kxmbr/agreement/unsign"
        val METHOD = HTTP_METHOD.POST



    }
}
