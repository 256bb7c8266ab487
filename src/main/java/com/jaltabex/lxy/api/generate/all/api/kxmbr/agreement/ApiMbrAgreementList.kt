/*
 * Describes the POST endpoint that lists agreements. The request carries one category Int, and the
 * response wraps a nullable Data whose nullable list holds AgreementInfo entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.agreement

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMbrAgreementList {
    class Request {
        /**
         * Stays 0 unless the caller sets it. ApiMbrAgreementSign.Request has a field with the same
         * name and type.
         */
        @Keep
        var category: Int = 0

    }

    class Response {
        @Keep
        var data : Data? = null

        open class Data {
            @Keep
            var list: List<AgreementInfo>? = null
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }


        }
    }

    companion object {
        val PATH = "/kxmbr/agreement/list"
        val METHOD = HTTP_METHOD.POST



    }
}
