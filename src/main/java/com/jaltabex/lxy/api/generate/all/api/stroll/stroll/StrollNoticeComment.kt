/*
 * Mutable comment-notice model: every property starts at zero, an empty string or false until
 * assigned, and toString joins the class name with the Json rendering of the instance.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollNoticeComment {
    @Keep
    var commentId: Long = 0
    @Keep
    var postId: Long = 0
    @Keep
    var rootId: Long = 0
    @Keep
    var type: Int = 0
    @Keep
    var authorId: String = ""
    @Keep
    var authorName: String = ""
    @Keep
    var authorAvatar: String = ""
    @Keep
    var createTime: Long = 0
    @Keep
    var content: String = ""
    @Keep
    var postCoverUrl: String = ""
    @Keep
    var postType: Int = 0
    @Keep
    var commentType: Int = 0
    @Keep
    var isLiked: Int = 0
    @Keep
    var isPlaceholderContent: Boolean = false

    /**
     * The prefix is fixed to StrollNoticeComment, so a subclass instance prints this same name.
     */
    override fun toString(): String {
        return "${StrollNoticeComment::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
