/*
 * Holds one comment on a story, with ids that refer to the story, to other comments and to users,
 * plus an optional commenter profile, and prints itself as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StoryComment {
    @Keep
    var commentId: Long = 0

    @Keep
    var storyUid: String = ""

    @Keep
    var storyId: Long = 0

    @Keep
    var fromUid: String = ""

    @Keep
    var fromProfile: UserProfile? = null

    @Keep
    var content: String = ""

    @Keep
    var oneLevelCommentId: Long = 0

    @Keep
    var toCommentId: Long = 0

    @Keep
    var toCommentUid: String = ""

    @Keep
    var toCommentUNickname: String = ""

    @Keep
    var createTime: Long = 0

    @Keep
    var updateTime: Long = 0

    override fun toString(): String {
        // A null result from stringifyOrNull prints as "StoryComment: null".
        return StoryComment::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
