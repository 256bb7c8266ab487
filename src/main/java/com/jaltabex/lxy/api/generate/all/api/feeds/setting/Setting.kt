/*
 * Stores visibility, alert and status codes, a random string, cover media and the ids and version
 * tied to it. ApiFeedCoverPost sends it as its request.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media
import com.jaltabex.tk.kernel.jvm.Json

open class Setting  {
    @Keep
    var uid: String = ""

    @Keep
    var notShare: String = ""

    @Keep
    var hide: String = ""

    @Keep
    var alert: Int = 0

    @Keep
    var public_: Int = 0

    @Keep
    var updateTime: Long = 0

    @Keep
    var random: String = ""

    @Keep
    var status: Int = 0

    @Keep
    var viewable: Int = 0

    /**
     * Unlike the string fields, this list starts as null rather than empty, so readers must handle
     * null.
     */
    @Keep
    var cover: List<Media>? = null

    @Keep
    var coverFeedId: Long = 0

    @Keep
    var newCoverId: Long = 0

    @Keep
    var version: Long = 0

    override fun toString(): String = Setting::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
}
