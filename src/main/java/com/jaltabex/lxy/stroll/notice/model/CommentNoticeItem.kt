/*
 * Holds one comment notification: the shared NoticeItem fields it overrides, plus the comment, its
 * root comment, the parent post and display flags such as placeholder content and liked state.
 */
package com.jaltabex.lxy.stroll.notice.model

import androidx.annotation.Keep

@Keep
data class CommentNoticeItem(
    override val id: String,
    override val userUid: String,
    override val userName: String,
    override val userAvatar: String,
    override val timestamp: Long,
    override val isRead: Boolean,
    /** 本条通知对应的评论 id。 */
    val commentId: String,
    val rootCommentId: String?,
    /** 本次通知对应的评论类型。 */
    val commentType: Int,
    val commentContent: String,
    /** 若 true，表示该通知展示的评论内容为占位文案。 */
    val isPlaceholderContent: Boolean = false,
    val postId: String,
    val postAuthorId: String,
    val postType: Int,
    /** 动态类型：2=视频。 */
    val type: Int,
    /** 展示封面图。 */
    val postCoverUrl: String,
    /** 动态正文。 */
    val postContent: String = "",
    /** 是否已点赞本条评论。 */
    val isLiked: Boolean = false
) : NoticeItem() {

    /**
     * Checks only type, never postType: type 2 gives true, and any other value, such as 1, gives
     * false.
     */
    fun isVideoPost(): Boolean = type == 2

}
