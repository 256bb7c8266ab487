/*
 * Converts a StrollComment from the generated API into a CommentItem. It turns the numeric ids
 * into strings and the integer flags into Booleans, and fills the target fields from the caller's
 * targetId and targetUid.
 */
package com.jaltabex.lxy.stroll.comment.repository

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollComment
import com.jaltabex.lxy.stroll.comment.model.CommentAuthor
import com.jaltabex.lxy.stroll.comment.model.CommentItem

fun StrollComment.toCommentItem(targetId: String, targetUid: String): CommentItem {
    // A rootId of 0 or less leaves rootCommentId null. replyToAuthor is built only when toAuthorId
    // is non-empty, and its avatar is always an empty string. isAuthor is true when postAuthorFlag
    // is "1" or when authorId equals targetUid. A null mediaList becomes an empty list.
    return CommentItem(
        commentId = commentId.toString(),
        content = content,
        isPlaceholderContent = isPlaceholderContent,
        author = CommentAuthor(
            uid = authorId,
            nickname = authorName,
            avatarUrl = authorAvatar,
            0
        ),
        targetId = targetId,
        targetUid = targetUid,
        createTime = createTime,
        rootCommentId = if (rootId > 0) rootId.toString() else null,
        null,
        replyToAuthor = if (toAuthorId.isNotEmpty()) CommentAuthor(
            uid = toAuthorId,
            nickname = toAuthorName,
            avatarUrl = "",
            0
        ) else null,
        replyCount = replyCount,
        isAuthor = postAuthorFlag == "1" || authorId == targetUid,
        postAuthorLiked = postAuthorLiked == 1,
        likeCount = likeCount,
        isLiked = isLiked == 1,
        mediaList = mediaList ?: emptyList(),
        province = province
    )
}
