/*
 * Bundles the root comments, loaded replies and preview replies with a changed flag, as one result
 * of a like update.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentItem

internal data class UpdatedCommentLikeState(
    val changed: Boolean,
    val rootComments: List<CommentItem>,
    val loadedReplies: Map<String, List<CommentItem>>,
    val previewRepliesByRootId: Map<String, List<CommentItem>>
)
