/*
 * Describes the POST call to /tbox/coupon/receive. The request names the coupon by idxId, and the
 * response's nullable data returns that idxId with a receiveAmount.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.coupon

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCouponReceive {

    companion object {
        val PATH: String = "/tbox/coupon/receive"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var idxId: Long = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var idxId: Long = 0

            /**
             * This field starts at 0, so a 0 here may also mean that no value was set.
             */
            @Keep
            var receiveAmount: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }

}
