package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMbrCreateOrder {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxmbr/createOrder"
    }
    /**
     * payType carries its numeric codes as strings, such as "2" rather than 2.
     */
    class Request {
		/** 商品布局分类 */
		@Keep var category: Int = 0
		/** 支付类型 1. google 2. 支付宝 3. wx 4.刷单 5.ttpayguard */
		@Keep var payType: String = ""
		/** 商品id */
		@Keep var productId: String = ""
		@Keep var payPlatform: String = ""
		/** 爱豆id */
		@Keep var aiId: String = ""
		/** 业务代码 VIP会员 GIFT礼物 TTCARD_PURCHASE 功能卡 */
		@Keep var bizeType: String = ""
		/** 福利id */
		@Keep var benefitId: String = ""
    }
    
    class Response {
        @Keep var data: Data? = null
    
        /**
         * status defaults to 0, which also means failure, so a missing status reads as a failed
         * order.
         */
        open class Data {
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
			/** 1成功 2已拥有 0失败 */
			@Keep var status: Int = 0
			/** 1 购买成功 2 系列猫少女已拥有 */
			@Keep var msg: String = ""
			/** 订单id */
			@Keep var orderId: String = ""
			/** apple数据 */
			@Keep var orderInfo: String = ""
        }
    }
}
