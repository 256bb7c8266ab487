/*
 * Defines a POST call to the goods power pay path: the request sends a category and product id,
 * and the response's nullable data returns the current power value.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiGoodsPowerPay {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxmbr/goods/power/pay"
    }
    class Request {
		/** 商品分类 1。小爱币商品 2。付费商品 3。聊天本商品 4。功能卡商品 4。tt卡商品 */
		@Keep var category: Int = 0
		/** 商品id */
		@Keep var productId: String = ""
    }
    
    class Response {
        @Keep var data: Data? = null
    
        open class Data {
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
			/** 当前算力值 */
			@Keep var currentPower: Int = 0
        }
    }
}
