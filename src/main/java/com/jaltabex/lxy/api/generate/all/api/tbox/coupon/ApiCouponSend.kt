/*
 * Describes the POST call to /tbox/coupon/send. Its request carries an idxId, an itemId, a list of
 * uids and a message, and its response's nullable data returns an idxId.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.coupon

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCouponSend {

    companion object {
        val PATH: String = "/tbox/coupon/send"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var idxId: Long = 0

        @Keep
        var itemId: Long = 0

        /**
         * This field starts as null rather than empty, so a request built without setting it
         * carries no uids.
         */
        @Keep
        var uids: List<String>? = null

        @Keep
        var message: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var idxId: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }

}
