package com.jaltabex.lxy.stroll.comment.model

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMediaItem

/** Request payload for posting a new comment or reply. */
data class PostCommentRequest(
    val targetId: String,
    val targetUid: String,
    val content: String,
    val rootCommentId: String? = null,
    val replyToCommentId: String? = null,
    val replyToUid: String? = null,
    val mediaList: List<StrollMediaItem> = emptyList()
) {
    /** Is this a direct reply (rootCommentId == replyToCommentId)? */
    val isDirectReply: Boolean get() = rootCommentId != null && rootCommentId == replyToCommentId

    /** Is this a nested reply (different rootCommentId and replyToCommentId)? */
    val isNestedReply: Boolean get() = rootCommentId != null && replyToCommentId != null && rootCommentId != replyToCommentId

    /**
     * Only rootCommentId decides this. A request with a root id but no reply-to id counts as none
     * of the three kinds.
     */
    val isRootComment: Boolean get() = rootCommentId == null
}
