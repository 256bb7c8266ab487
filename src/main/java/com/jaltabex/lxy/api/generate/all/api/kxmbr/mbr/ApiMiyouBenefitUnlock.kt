/*
 * Defines a POST call that unlocks a benefit for an ai idol, sending both ids as strings and
 * returning data with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMiyouBenefitUnlock {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxmbr/miyou/benefit/unlock"
    }
    class Request {
		/** aierUid */
		@Keep var aierUid: String = ""
		/** benefitId */
		@Keep var benefitId: String = ""
    }
    
    class Response {
        @Keep var data: Data? = null
    
        /**
         * Declares no fields, so callers can only check whether data came back, not read anything
         * from it.
         */
        open class Data {
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
