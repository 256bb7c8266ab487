/*
 * Holds four nullable strings: two comment ids, a uid and a name.
 */
package com.jaltabex.lxy.stroll.comment.ui

data class StrollCommentReplyTarget(
    val replyToCommentId: String?,
    val rootCommentId: String?,
    val replyToUid: String?,
    val replyToName: String?,
)
