package com.jaltabex.lxy.stroll.notice.model

import androidx.annotation.Keep

/**
 * A like, favourite or comment-like notice on one of the current user's posts. user* is the
 * person who acted; postAuthorId is the post's author (the current user).
 */
@Keep
data class LikeNoticeItem(
    override val id: String,
    override val userUid: String,
    override val userName: String,
    override val userAvatar: String,
    override val timestamp: Long,
    override val isRead: Boolean,
    /** true for a post like (actionType 1). */
    val isLike: Boolean,
    val postId: String,
    val postAuthorId: String,
    /** 动态类型：2=视频。 */
    val postType: Int,
    val postCoverUrl: String,
    val postContent: String = "",
    /** 1 like, 2 favourite, 3 comment like. */
    val actionType: Int,
    /** The liked comment's text, for comment likes. */
    val commentContent: String = "",
    val isCommentPlaceholderContent: Boolean = false,
    val commentType: Int = 0
) : NoticeItem() {

    val isVideoPost: Boolean
        get() = postType == 2

    val isCommentLike: Boolean
        get() = actionType == 3
}
