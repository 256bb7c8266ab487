/*
 * Describes one POST endpoint as plain data holders: a caller fills a Request, sends it to PATH
 * with METHOD, and reads the reply into Response. The Response's nullable data wraps a status, a
 * message, an order id and the order info. Every serialized field is marked @Keep and starts at 0
 * or an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerCreateOrder {
    /**
     * 创建订单返回
     * /kxmbr/power/createOrder
     * post
     */
    companion object {
        val PATH:String = "/kxmbr/power/createOrder"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var status: Int = 0
            @Keep
            var msg: String = ""
            @Keep
            var orderId: String = ""
            @Keep
            var orderInfo: String = ""
            override fun toString(): String {
                // Builds the text from the simple class name and Json.stringifyOrNull of this
                // object, so it prints all fields at once.
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    class Request {
        @Keep
        var category: Int = 0
        @Keep
        var payType: String = ""
        @Keep
        var productId: String = ""

        @Keep
        var payPlatform: String = ""
        @Keep
        var aiId: String = ""

        @Keep
        var bizeType: String = ""

        /*推广码*/
        @Keep
        var promoteCode: String = ""
    }
}
