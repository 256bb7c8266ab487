/*
 * Converts a server comment notice into the list item the notice screen shows, then turns that
 * item into the target used when replying to it. Ids are kept as strings from here on.
 */
package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollNoticeComment
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentReplyTarget
import com.jaltabex.lxy.stroll.notice.model.CommentNoticeItem

internal object CommentNoticeMapper {

    fun toItem(
        noticeComment: StrollNoticeComment,
        currentUserId: String
    ): CommentNoticeItem {
        // Each mapped item is marked read and gets an empty postContent; postAuthorId comes from
        // the caller's currentUserId, not from the notice.
        return CommentNoticeItem(
            id = noticeComment.commentId.toString(),
            userUid = noticeComment.authorId,
            userName = noticeComment.authorName,
            userAvatar = noticeComment.authorAvatar,
            timestamp = noticeComment.createTime,
            isRead = true,
            commentId = noticeComment.commentId.toString(),
            rootCommentId = noticeComment.rootId.takeIf { it > 0L }?.toString(),
            commentType = noticeComment.commentType,
            commentContent = noticeComment.content,
            isPlaceholderContent = noticeComment.isPlaceholderContent,
            postId = noticeComment.postId.toString(),
            postAuthorId = currentUserId,
            postType = noticeComment.postType,
            type = noticeComment.type,
            postCoverUrl = noticeComment.postCoverUrl,
            postContent = "",
            isLiked = noticeComment.isLiked == 1
        )
    }

    fun toReplyTarget(item: CommentNoticeItem): StrollCommentReplyTarget {
        // With no root, the replied-to comment becomes the root, so a reply to a top-level comment
        // opens a thread under it.
        val rootCommentId = item.rootCommentId ?: item.commentId
        return StrollCommentReplyTarget(
            replyToCommentId = item.commentId,
            rootCommentId = rootCommentId,
            replyToUid = item.userUid,
            replyToName = item.userName
        )
    }
}
