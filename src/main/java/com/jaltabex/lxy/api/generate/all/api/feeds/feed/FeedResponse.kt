/*
 * Extends Feed with like and comment counts, so a response carries every Feed field plus these two
 * totals.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FeedResponse : Feed() {

    //feed(信息流Feed)
    @Keep
    var likeNum = 0//点赞数
    @Keep
    var commentNum = 0  //评论数

    override fun toString(): String {
        return "${FeedResponse::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
