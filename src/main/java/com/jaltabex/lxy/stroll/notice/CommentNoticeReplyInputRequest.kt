/*
 * Carries the post id, its author id and the reply target that the reply input needs.
 */
package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.stroll.comment.ui.StrollCommentReplyTarget

data class CommentNoticeReplyInputRequest(
    val postId: String,
    val postUid: String,
    val replyTarget: StrollCommentReplyTarget
)
