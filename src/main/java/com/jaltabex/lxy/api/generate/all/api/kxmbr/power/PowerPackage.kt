/*
 * Holds one power package entry of the kind listed in ApiPowerQueryPackages. power, givePower,
 * price and promotePrice are Int values, canUsePromoteCode is a flag and promoteInfo is a nullable
 * PromoteInfo.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PowerPackage {
    /**
     * 算力套餐列表
     */
    @Keep
    var canUsePromoteCode: Boolean = false
    /*赠送算力*/
    @Keep
    var givePower: Int = 0
    /*算力数量*/
    @Keep
    var power: Int = 0
    /*算力价格*/
    @Keep
    var price: Int = 0
    @Keep
    var priceType: Int = 0
    /**
     * This is the only nullable field here; the other fields start at 0, false or an empty string.
     */
    @Keep
    var promoteInfo: PromoteInfo? = null
    /*优惠价*/
    @Keep
    var promotePrice: Int = 0
    @Keep
    var sortCode: Int = 0
    /*套餐id*/
    @Keep
    var productId: String = ""
    /*套餐名称*/
    @Keep
    var name: String = ""
    @Keep
    var productDesc: String = ""
    override fun toString(): String {
        return PowerPackage::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

}
