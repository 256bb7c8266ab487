/*
 * Records one like on a story: the story id, who liked it with their nickname and head image URL,
 * and a creation time.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StoryLike {

    @Keep
    var storyId: Long = 0

    @Keep
    var fromUid: String = ""

    @Keep
    var fromNickname: String = ""

    @Keep
    var fromHeadImgUrl: String = ""

    @Keep
    var createTime: Long = 0

    override fun toString(): String {
        return StoryLike::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
