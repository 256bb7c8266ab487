/*
 * Serializable AI workshop power settings with field defaults; @Keep stops the shrinker from
 * removing or renaming each field.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

import java.io.Serializable

open class AiWorkShopPowerConfig: Serializable {
    /**可获得算力：添加新好友 */
    @Keep
    var addFriendPower = 10
    /**可获得算力：开通季度vip */
    @Keep
    var quarterVipPower = 30
    /**可获得算力：开通年vip */
    @Keep
    var annualVipPower = 150
    /**可获得算力：算力广告激励 */
    @Keep
    var adPower = 1
    /**可获得算力：算力广告观看上限 */
    @Keep
    var adLimited = 3
    /**算力价格 */
    @Keep
    var pricePerPower = 100
}
