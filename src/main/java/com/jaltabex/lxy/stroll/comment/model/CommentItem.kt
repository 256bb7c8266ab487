package com.jaltabex.lxy.stroll.comment.model

import android.os.Parcelable
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * 评论/回复模型
 *
 * @property commentId 评论ID
 * @property content 评论内容
 * @property isPlaceholderContent true 表示当前内容是占位文案，而非服务端原文
 * @property author 评论作者
 * @property targetId 评论目标ID
 * @property targetUid 目标作者UID
 * @property createTime 创建时间戳
 * @property rootCommentId 根评论ID（为空表示顶级评论）
 * @property replyToCommentId 回复的目标评论ID
 * @property replyToAuthor 回复的目标作者
 * @property replyCount 子回复总数
 * @property isAuthor 是否是作者
 * @property postAuthorLiked 作者是否点赞
 */
@Parcelize
data class CommentItem(
    val commentId: String,
    val content: String,
    val isPlaceholderContent: Boolean = false,
    val author: CommentAuthor,
    val targetId: String,
    val targetUid: String,
    val createTime: Long,
    val rootCommentId: String? = null,
    val replyToCommentId: String? = null,
    val replyToAuthor: CommentAuthor? = null,
    val replyCount: Int = 0,
    val isAuthor: Boolean = false,
    val postAuthorLiked: Boolean = false,
    val likeCount: Int = 0,
    val isLiked: Boolean = false,
    val mediaList: @RawValue List<StrollMedia> = emptyList(),
    val province: String = ""
) : Parcelable {

    /** 顶级评论 or 回复 */
    val level: CommentLevel
        get() = if (rootCommentId == null) CommentLevel.ROOT else CommentLevel.REPLY

    /**
     * 是否回复其他人（回复的目标评论不是根评论）
     */
    val isReplyToOther: Boolean
        get() = replyToCommentId != null && rootCommentId != replyToCommentId
}
