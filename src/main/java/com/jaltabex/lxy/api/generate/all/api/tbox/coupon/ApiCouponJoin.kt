/*
 * Describes the POST call to /tbox/coupon/join, which sends the coupon's idxId together with mid
 * and whose response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.coupon

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiCouponJoin {

    companion object {
        val PATH: String = "/tbox/coupon/join"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var idxId: Long = 0

        @Keep
        var mid: String = ""
    }

    class Response {
    }

}
