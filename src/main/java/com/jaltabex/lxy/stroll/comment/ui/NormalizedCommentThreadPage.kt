package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentItem

/**
 * 评论列表在 UI 层统一保存为“根评论 + 回复预览”。
 */
data class NormalizedCommentThreadPage(
    val rootComments: List<CommentItem>,
    val previewRepliesByRootId: Map<String, List<CommentItem>>,
)
