/*
 * Holds where a feed was posted: longitude and latitude kept as strings, city, point-of-interest
 * name and address, and a zoom level.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FeedLocation {
    @Keep
    var longitude = "" //经度
    @Keep
    var latitude = "" //纬度
    @Keep
    var city = "" //城市名称
    @Keep
    var poiName = "" // poi名称
    @Keep
    var poiAddress = "" // poi地址
    @Keep
    var poiScale = 0 // 缩放等级


    /**
     * Prefixes the JSON text with the simple class name.
     */
    override fun toString(): String {
        return "${FeedLocation::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
