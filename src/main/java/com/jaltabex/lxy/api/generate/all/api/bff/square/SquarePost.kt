/*
 * Mutable holder for one post in a SquareMoments entry, carrying a nullable SquareUser profile,
 * text content, counters and a nullable list of Media from the feeds package.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Media
import com.jaltabex.tk.kernel.jvm.Json

open class SquarePost {
    @Keep
    var id: String = ""
    @Keep
    var uid: String = ""
    @Keep
    var type: Int = 0
    @Keep
    var createTime: Long = 0
    @Keep
    var profile: SquareUser? = null
    @Keep
    var content: String = ""
    @Keep
    var likeNum: Int = 0
    @Keep
    var commentNum: Int = 0
    @Keep
    var userLike: Int = 0
    @Keep
    var mediaList: List<Media>? = null
    override fun toString() = "${SquarePost::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
