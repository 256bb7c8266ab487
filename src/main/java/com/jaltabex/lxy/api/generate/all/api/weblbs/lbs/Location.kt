/*
 * Holds the fields that LbsRequest and LbsRequestParam inherit, covering coordinates, age bounds,
 * identity and client strings.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Location {
    @Keep
    var age: Int = 0;

    @Keep
    var currentReqTime: Long = 0;

    @Keep
    var fromType: Int = 0;

    @Keep
    var gender: Int = 0;

    /**
     * latitude and longitude default to 0.0, so an unset position looks the same as the point at
     * zero latitude and zero longitude.
     */
    @Keep
    var latitude: Double = 0.0;

    @Keep
    var longitude: Double = 0.0;

    /**
     * minAge and maxAge both start at 0, and nothing here keeps minAge at or below maxAge.
     */
    @Keep
    var maxAge: Int = 0;

    @Keep
    var minAge: Int = 0;

    @Keep
    var riskLevel: Int = 0;

    @Keep
    var sex: Int = 0;

    @Keep
    var timeDiff: Long = 0;

    @Keep
    var uid: Long = 0;

    @Keep
    var openId: String = "";

    @Keep
    var bssid: String = "";

    @Keep
    var ssid: String = "";

    @Keep
    var clientType: String = "";

    @Keep
    var platform: String = "";

    @Keep
    var reqIp: String = "";

    override fun toString(): String {
        return "${Location::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
