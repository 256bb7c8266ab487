/*
 * Describes a POST endpoint that submits an App Store receipt with its transaction identifiers.
 * Response.Data repeats the same five request fields under identical names and adds payTime, uid
 * and verifyResult. Request and Response are separate classes with no shared base, so a field
 * added to one is not added to the other.
 */
package com.jaltabex.lxy.api.generate.all.api.kxpay.kxpay

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 查询订单状态
 */
class ApiApplePayVerifyReceipt {

    /**
     * Every field defaults to an empty string, so any that the caller does not set stays empty
     * rather than null.
     */
    class Request {
        /**
         * 原始订单ID
         */
        @Keep
        var originalTransactionId: String = ""

        /**
         * 交易ID
         */
        @Keep
        var transactionId: String = ""

        /**
         * app id
         */
        @Keep
        var appId: String = ""

        /**
         * 交易订单
         */
        @Keep
        var outTradeNo: String = ""

        /**
         * App Store获取应用程序收据
         */
        @Keep
        var receipt: String = ""
    }

    class Response {


        /**
         * All numeric fields default to zero and verifyResult to false. A Data whose fields were
         * never filled therefore reads as not verified, with payTime 0 and uid 0.
         */
        open class Data {
            /**
             * 支付时间
             */
            @Keep
            var payTime: Long = 0

            /**
             * 当前用户号
             */
            @Keep
            var uid: Long = 0

            /**
             * 校验结果
             */
            @Keep
            var verifyResult: Boolean = false

            /**
             * 原始订单ID
             */
            @Keep
            var originalTransactionId: String = ""

            /**
             * 交易ID
             */
            @Keep
            var transactionId: String = ""

            /**
             * app id
             */
            @Keep
            var appId: String = ""

            /**
             * 交易订单
             */
            @Keep
            var outTradeNo: String = ""

            /**
             * App Store获取应用程序收据
             */
            @Keep
            var receipt: String = ""
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

        /**
         * Nullable, so a missing data block must be treated separately from a false verifyResult.
         */
        @Keep
        var data: Data? = null
    }

    companion object {
        val PATH = "/kxpay/verify/receipt"
        val METHOD = HTTP_METHOD.POST
    }
}
