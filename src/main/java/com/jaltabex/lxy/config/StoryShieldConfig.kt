/*
 * Holds brand keywords, an exposure percentage that defaults to 100 and a first-initialisation
 * timestamp.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class StoryShieldConfig {
    /** 手机品牌关键字 */
    @Keep
    var shieldBrand: List<String>? = null
    /** 达到关键字品牌用户时的曝光机率, 取值 0-100 */
    @Keep
    var percent: Int = 100
    /** 第一次初始化的时间 */
    @Keep
    var effectInitedTime: Long = 0
}
