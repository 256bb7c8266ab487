package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep

/**
 * Mutable numeric settings for AI workshop power, each starting from its built-in default.
 */
open class AiWorkShopPowerConfig {
    @Keep
    var addFriendPower: Int = 10
    @Keep
    var quarterVipPower: Int = 30
    @Keep
    var annualVipPower: Int = 150
    @Keep
    var adPower: Int = 1
    @Keep
    var adLimited: Int = 3
    @Keep
    var pricePerPower: Int = 100
}
