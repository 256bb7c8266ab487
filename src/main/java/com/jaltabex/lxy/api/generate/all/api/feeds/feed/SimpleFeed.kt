/*
 * Carries a smaller feed record that does not extend Feed: the owner's uid, its own id beside
 * feedId and feedType, version, creation time, text and media, with no comments, likes or
 * location.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SimpleFeed {
    @Keep
    var uid = "" //用户主键ID
    @Keep
    var id = 0L // 主键id
    @Keep
    var feedId = 0L // Feed id
    @Keep
    var feedType = 0 // feed type
    @Keep
    var version = 0L    //版本号
    @Keep
    var createDt = 0L   //创建时间
    @Keep
    var content = ""   // feed文本
    @Keep
    var mediaList: List<Media>? = null //feed_media

    override fun toString(): String {
        return "${SimpleFeed::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
