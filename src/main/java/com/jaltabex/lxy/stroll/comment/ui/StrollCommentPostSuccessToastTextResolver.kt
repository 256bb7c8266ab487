/*
 * Chooses the success toast text: one string when the target has no replyToCommentId, the other
 * when it does.
 */
package com.jaltabex.lxy.stroll.comment.ui

object StrollCommentPostSuccessToastTextResolver {

    fun resolve(target: StrollCommentReplyTarget): String? {
        return if (target.replyToCommentId == null) {
            "你的评论已发布"
        } else {
            "你的回复已发布"
        }
    }
}
