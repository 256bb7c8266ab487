/*
 * Describes the POST call at /kxpay/pay/order/query. Request carries the outTradeNo to look up,
 * and Response.data, which is null until filled in, holds the order's payStatus, amount, expiry
 * and identifiers. PATH and METHOD sit in the companion, so they can be read without building an
 * instance.
 */
package com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 支付状态查询
 */
class ApiPayOrderQuery {

    companion object {
        val PATH: String = "/kxpay/pay/order/query"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var outTradeNo: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var mbrPackageId: Long = 0L

            /**
             * 支付状态
             */
            @Keep
            var payStatus: Int = 0

            /**
             * 应用id
             */
            @Keep
            var appId: String = ""

            /**
             * 订单id
             */
            @Keep
            var outTradeNo: String = ""

            /**
             * 交易类型
             */
            @Keep
            var tradeType: String = ""

            /**
             * 过期时间
             */
            @Keep
            var timeExpire: String = ""

            /**
             * 支付总金额
             */
            @Keep
            var totalFee: String = ""

            /**
             * Takes its name from Data::class, so a subclass of this open class still prints as
             * "Data". If Json.stringifyOrNull returns null, the text shows "null".
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

}
