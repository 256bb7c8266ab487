/*
 * Collects string identifiers, version, channel and platform values, an unread message count and a
 * longitude and latitude. ApiFeedsBackground sends these as its request body.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Background {
    @Keep
    var uid: String = ""

    @Keep
    var fuid: String = ""

    @Keep
    var verCode: String = ""

    @Keep
    var verName: String = ""

    @Keep
    var dhid: String = ""

    @Keep
    var imei: String = ""

    @Keep
    var androidId: String = ""

    @Keep
    var chanId: String = ""

    @Keep
    var platform: String = ""

    @Keep
    var unreadMsgs: Int = 0

    /**
     * Both coordinates default to 0.0, so an unset location reads the same as a real 0,0 position.
     */
    @Keep
    var longi: Double = 0.0

    @Keep
    var lati: Double = 0.0

    override fun toString(): String = Background::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
}
