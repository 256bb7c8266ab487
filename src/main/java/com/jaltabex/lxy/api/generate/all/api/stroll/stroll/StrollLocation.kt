/*
 * Describes a place by name, address, scale and city; longitude and latitude are kept as strings,
 * so any math must parse them first, and both start as empty strings.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

/**
 * 漫游·位置
 */
open class StrollLocation {
    /**
     * 区域标题
     */
    @Keep
    var poiName: String = ""

    /**
     * 区域描述
     */
    @Keep
    var poiAddress: String = ""

    /**
     * 区域规模
     */
    @Keep
    var poiScale: Int = 0

    /**
     * 城市
     */
    @Keep
    var city: String = ""

    /**
     * 经度
     */
    @Keep
    var longitude: String = ""

    /**
     * 纬度
     */
    @Keep
    var latitude: String = ""

    override fun toString(): String {
        return "${StrollLocation::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
