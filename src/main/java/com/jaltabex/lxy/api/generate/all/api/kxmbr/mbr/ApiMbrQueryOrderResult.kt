/*
 * Defines a POST call that looks up one order by id; the response's nullable data gives an item
 * id, a numeric order status and an item data string.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMbrQueryOrderResult {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxmbr/queryOrderResult"
    }
    class Request {
		/** 选择订单 */
		@Keep var orderId: String = ""
    }
    
    class Response {
        @Keep var data: Data? = null
    
        open class Data {
            /**
             * Prints the fixed name Data, even from a subclass, followed by the JSON form of this
             * object.
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
			/** 物品id */
			@Keep var itemId: Int = 0
			/** 订单状态 0:未支付 1:已支付 2:已失效 */
			@Keep var status: Int = 0
			/** 物品数据 */
			@Keep var ext: String = ""
        }
    }
}
