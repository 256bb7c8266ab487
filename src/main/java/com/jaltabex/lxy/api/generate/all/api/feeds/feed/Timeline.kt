/*
 * Carries a timeline result: nullable lists of feed entries and cover media, an optional pinned
 * entry and banner, and zero-defaulted times and codes, each kept by @Keep under code shrinking.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Timeline {
    @Keep
    var feeds: List<FeedResponse>? = null

    @Keep
    var timestamp: Long = 0

    @Keep
    var public_: Int = 0

    @Keep
    var lastTime: Long = 0

    @Keep
    var tipVersion: Long = 0

    @Keep
    var type: Int = 0

    @Keep
    var action: Int = 0

    @Keep
    var nearbyBanner: NearbyBanner? = null

    @Keep
    var cover: List<Media>? = null

    @Keep
    var pinFeed: FeedResponse? = null

    /**
     * Output is the class name, a colon, then the Json form of this object.
     */
    override fun toString(): String = Timeline::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
}
