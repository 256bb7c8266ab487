/*
 * Models the red envelope info endpoint: the companion gives its path and POST method, Request
 * names one envelope by idxId, and Response wraps an optional Data. Data echoes that idxId and
 * adds item, coupon, amount, count, time and status fields. It also holds a nullable list of
 * ReceiveUserList entries, one per user row, with profile fields and that user's own status,
 * amount and time. Amounts and times are Long, while counts, flags held as numbers, and states are
 * Int.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.red_envelope

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRedEnvelopeInfo {
    companion object {
        val PATH = "/bbg/envelope/info"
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

            @Keep
            var uid: String = ""

            @Keep
            var itemId: Long = 0

            @Keep
            var itemName: String = ""

            @Keep
            var itemIconUrl: String = ""

            @Keep
            var createTime: Long = 0

            @Keep
            var updateTime: Long = 0

            @Keep
            var couponId: Long = 0

            @Keep
            var couponType: Int = 0

            @Keep
            var amount: Long = 0

            @Keep
            var receiveNums: Int = 0

            @Keep
            var canReceive: Int = 0

            @Keep
            var couponNums: Int = 0

            @Keep
            var receiveAmount: Long = 0

            @Keep
            var expireTime: Long = 0

            @Keep
            var receiveStatus: Int = 0

            /**
             * Stays null until assigned, so an empty list and a missing list are different states
             * for callers.
             */
            @Keep
            var receiveUserList: List<ReceiveUserList>? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }

            open class ReceiveUserList {
                @Keep
                var uid: String = ""

                @Keep
                var nickname: String = ""

                @Keep
                var sex: Int = 0

                @Keep
                var headIconUrl: String = ""

                @Keep
                var signature: String = ""

                @Keep
                var promoterUser: Boolean = false

                @Keep
                var receiveStatus: Int = 0

                @Keep
                var receiveAmount: Long = 0

                @Keep
                var receiveTime: Long = 0

                @Keep
                var bestLuck: Boolean = false

                @Keep
                var osPlatform: Int = 0

                /**
                 * As in Data.toString, the label comes from the static class reference, so
                 * subclasses of this open class still print as ReceiveUserList. If stringifyOrNull
                 * returns null, Kotlin string concatenation appends the text null.
                 */
                override fun toString(): String {
                    return ReceiveUserList::class.simpleName + ": " + Json
                        .stringifyOrNull(this)
                }
            }
        }
    }
}
