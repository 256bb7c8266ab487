/*
 * Defines a POST call that fetches one benefit. The request sends a numeric benefit id, a source
 * code and an ai id. The nullable response data holds prices and category, product and benefit ids
 * and names, image and avatar URL lists, and the cover and head icon URLs used for display.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMiyouBenefitInfo {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxmbr/miyou/benefit/info"
    }
    /**
     * The benefit id here is a Long, while the unlock request carries its benefit id as a String.
     */
    class Request {
		/** 福利ID */
		@Keep var id: Long = 0
		/** 1立即购买 2免费领取 */
		@Keep var source: Int = 0
		/** ai偶像的id */
		@Keep var aiId: String = ""
    }
    
    class Response {
        /**
         * Stays null unless the body supplies a data object.
         */
        @Keep var data: Data? = null
    
        open class Data {
            /**
             * Prints the fixed name Data, even from a subclass, followed by the JSON form of this
             * object.
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
			/** 观影放映券数 */
			@Keep var benPkgFreeRtc: Int = 0
			/** 福利图列表 */
			@Keep var benefitImageUrls: List<String>? = null
			/** 商品价格 */
			@Keep var benefitPrice: Int = 0
			/** 商品分类 */
			@Keep var category: Int = 0
			/** 商品优惠价格 */
			@Keep var discountPrice: Int = 0
			/** ID */
			@Keep var id: Long = 0
			/** 米友数量 */
			@Keep var miyouCounts: Int = 0
			/** 米友头像 */
			@Keep var miyouHeadIcons: List<String>? = null
			/** ai偶像名称 */
			@Keep var aiName: String = ""
			/** 商品ID */
			@Keep var productId: String = ""
			/** 商品名称 */
			@Keep var benefitName: String = ""
			/** 商品说明 */
			@Keep var benefitDesc: String = ""
			/** ai偶像uid */
			@Keep var aierUid: String = ""
			/** 用户头像 */
			@Keep var userHeadIconUrl: String = ""
			/** ai偶像头像 */
			@Keep var aierHeadIconUrl: String = ""
			/** 卡片正面封面 */
			@Keep var coverFrontUrl: String = ""
			/** 卡片背面封面 */
			@Keep var coverBackUrl: String = ""
			/** 优惠价格 */
			@Keep var discount: String = ""
			/** 优惠说明 */
			@Keep var discountDesc: String = ""
        }
    }
}
