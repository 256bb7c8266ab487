/*
 * Holds one story as mutable properties defaulting to zero, empty string or null, and nests a
 * topic, media list, author profile and location; toString renders it as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.bff.storyTopic.StoryTopic
import com.jaltabex.tk.kernel.jvm.Json

open class Story {
    @Keep
    var recFilterFlag = 0

    @Keep
    var lastLikeNicknames: List<String>? = null

    @Keep
    var storyId: Long = 0

    @Keep
    var version: Long = 0

    @Keep
    var rawVersion: Long = 0

    @Keep
    var createTime: Long = 0

    @Keep
    var updateTime: Long = 0

    @Keep
    var uid: String = ""

    @Keep
    var type = 0

    @Keep
    var topic: StoryTopic? = null

    @Keep
    var content: String = ""

    @Keep
    var source = 0

    @Keep
    var openStatus = 0

    @Keep
    var commentStatus = 0

    @Keep
    var poolType = 0

    @Keep
    var deleted = 0

    @Keep
    var ext: String = ""

    @Keep
    var publishFrom = 0

    /**
     * Nullable lists and nested objects default to null, so readers must handle null separately
     * from an empty value.
     */
    @Keep
    var mediaList: List<StoryMedia>? = null

    @Keep
    var likeNum = 0

    @Keep
    var commentNum = 0

    @Keep
    var userLike = 0

    @Keep
    var visitNum = 0

    @Keep
    var friendFlag = 0

    @Keep
    var userProfile: UserProfile? = null

    @Keep
    var location: StoryLocation? = null

    override fun toString(): String {
        // The prefix comes from Story::class, so a subclass instance still prints "Story: "; a
        // null result is concatenated as the text "null".
        return Story::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
