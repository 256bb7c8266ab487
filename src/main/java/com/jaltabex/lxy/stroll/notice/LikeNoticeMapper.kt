/*
 * Turns a server StrollNoticeAction into a LikeNoticeItem, adding a comment preview read from the
 * JSON in its ext string.
 */
package com.jaltabex.lxy.stroll.notice

import com.google.gson.JsonParser
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollNoticeAction
import com.jaltabex.lxy.stroll.notice.model.LikeNoticeItem

object LikeNoticeMapper {
    /**
     * Known actionType values; only LIKE sets isLike, and 3 matches the comment-like check in
     * LikeNoticeActionTextResolver.
     */
    const val ACTION_TYPE_LIKE = 1
    const val ACTION_TYPE_FAVORITE = 2
    const val ACTION_TYPE_COMMENT_LIKE = 3

    private fun parseCommentPreview(ext: String): LikeNoticeCommentPreview {
        // Malformed JSON, a root that is not an object, or any other exception thrown while
        // reading makes getOrDefault return EMPTY.
        return runCatching {
            val root = JsonParser.parseString(ext).asJsonObject
            // With no comment member, the early return leaves the whole function with EMPTY.
            val comment = root.getAsJsonObject("comment") ?: return LikeNoticeCommentPreview.EMPTY
            LikeNoticeCommentPreview(
                content = comment.getStringOrEmpty("content"),
                isPlaceholderContent = comment.getBooleanOrFalse("isPlaceholderContent"),
                type = comment.getIntOrZero("type")
            )
        }.getOrDefault(LikeNoticeCommentPreview.EMPTY)
    }

    fun toItem(noticeAction: StrollNoticeAction, currentUserId: String): LikeNoticeItem {
        val commentPreview = parseCommentPreview(noticeAction.ext)
        // The id joins post, author and action time, so post 42, author u7 and time 1000 give
        // "42_u7_1000"; postAuthorId is set to currentUserId rather than read from the action.
        return LikeNoticeItem(
            id = "${noticeAction.postId}_${noticeAction.authorId}_${noticeAction.actionTime}",
            userUid = noticeAction.authorId,
            userName = noticeAction.authorName,
            userAvatar = noticeAction.authorAvatar,
            timestamp = noticeAction.actionTime,
            isRead = true,
            isLike = noticeAction.actionType == ACTION_TYPE_LIKE,
            postId = noticeAction.postId.toString(),
                postAuthorId = currentUserId,
            postType = noticeAction.postType,
            postCoverUrl = noticeAction.postCoverUrl,
            postContent = "",
            actionType = noticeAction.actionType,
            commentContent = commentPreview.content,
            isCommentPlaceholderContent = commentPreview.isPlaceholderContent,
            commentType = commentPreview.type
        )
    }
}
