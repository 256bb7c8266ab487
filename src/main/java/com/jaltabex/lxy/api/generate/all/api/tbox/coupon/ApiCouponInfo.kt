/*
 * Describes the POST call to /tbox/coupon/info. The request names a coupon by idxId, and the
 * response's nullable data holds its amounts, counts, status codes, timestamps, item details and a
 * list of receiving users. Data nests ReceiveUserList for those users. Both classes render
 * themselves in toString as their simple name followed by the Json.stringifyOrNull output. Numeric
 * fields start at 0 and strings at an empty string, so a 0 or an empty value may also mean the
 * field was never set.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.coupon

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiCouponInfo {

    companion object {
        val PATH: String = "/tbox/coupon/info"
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
            var amount: Long = 0

            @Keep
            var canReceive: Int = 0

            @Keep
            var couponId: Long = 0

            @Keep
            var couponNums: Int = 0

            @Keep
            var couponType: Int = 0

            @Keep
            var createTime: Long = 0

            @Keep
            var expireTime: Long = 0

            @Keep
            var idxId: Long = 0

            @Keep
            var itemId: Long = 0

            @Keep
            var joinNums: Int = 0

            @Keep
            var receiveAmount: Long = 0

            @Keep
            var receiveNums: Int = 0

            @Keep
            var receiveStatus: Int = 0

            /**
             * Unlike the other fields this one is nullable, so callers must handle both a null and
             * an empty list.
             */
            @Keep
            var receiveUserList: List<Data.ReceiveUserList>? = null

            @Keep
            var updateTime: Long = 0

            @Keep
            var itemName: String = ""

            @Keep
            var itemIconUrl: String = ""

            @Keep
            var uid: String = ""

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            /**
             * Each entry describes one receiving user, with flags, the amount and time received,
             * and profile fields.
             */
            open class ReceiveUserList {
                @Keep
                var bestLuck: Boolean = false

                @Keep
                var promoterUser: Boolean = false

                @Keep
                var receiveAmount: Long = 0

                @Keep
                var receiveStatus: Int = 0

                @Keep
                var receiveTime: Long = 0

                @Keep
                var sex: Int = 0

                @Keep
                var uid: String = ""

                @Keep
                var nickname: String = ""

                @Keep
                var headIconUrl: String = ""

                @Keep
                var signature: String = ""

                override fun toString(): String {
                    return "${ReceiveUserList::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }

            }

        }

    }

}
