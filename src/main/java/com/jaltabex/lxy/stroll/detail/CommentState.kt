package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem

/**
 * 评论分页状态管理。
 */
data class CommentState(
    val displayItems: List<CommentDisplayItem> = emptyList(),
    val totalCount: Int = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasLoadMoreError: Boolean = false,
    val isRefreshing: Boolean = false,
    val rootCursor: String? = null,
    val hasMore: Boolean = true,
    val hasError: Boolean = false,
    val rootComments: List<CommentItem> = emptyList(),
    val expandedRootIds: Set<String> = emptySet(),
    val loadedReplies: Map<String, List<CommentItem>> = emptyMap(),
    val previewRepliesByRootId: Map<String, List<CommentItem>> = emptyMap(),
    val replyCursors: Map<String, String?> = emptyMap(),
    val loadingReplyRootIds: Set<String> = emptySet()
)
