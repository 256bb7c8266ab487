/*
 * Describes a POST endpoint at PATH that takes a single promoteCode in its Request. The Response's
 * Data declares no fields, so a reply tells the caller nothing beyond whether data is present.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerPromoteRefund {
    /**
     * 退回推广码使用
     * /kxmbr/power/promote/refund
     * post
     */
    companion object {
        val PATH:String = "/kxmbr/power/promote/refund"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            override fun toString(): String {
                // With no fields, this prints only the class name followed by what
                // Json.stringifyOrNull gives for an empty object.
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    class Request {
        @Keep
        var promoteCode: String = ""
    }
}
