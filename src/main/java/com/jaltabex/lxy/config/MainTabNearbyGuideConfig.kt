/*
 * Holds an icon URL, a tip text and a count that defaults to 1.
 */
package com.jaltabex.lxy.config

import androidx.annotation.Keep

open class MainTabNearbyGuideConfig {
    @Keep
    var iconUrl: String? = null
    @Keep
    var tip: String? = null
    @Keep
    var newNum: Int = 1
}
