/*
 * Holds the comment screen's state as one immutable value: loading, refreshing, load-more and
 * error flags, display items and root comments, a root cursor with a has-more flag, and reply
 * collections held in sets and maps.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem

/**
 * Every field has a default, so CommentState() is an empty start with no items, zero total and no
 * cursor; replyCursors values are nullable, so a key mapped to null differs from a missing key.
 */
data class CommentState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasLoadMoreError: Boolean = false,
    val hasInitialLoadCompleted: Boolean = false,
    val displayItems: List<CommentDisplayItem> = emptyList(),
    val rootComments: List<CommentItem> = emptyList(),
    val rootCursor: String? = null,
    val hasMoreRoot: Boolean = false,
    val totalCount: Int = 0,
    val hasError: Boolean = false,
    val errorMessage: String? = null,
    val expandedRootIds: Set<String> = emptySet(),
    val loadedReplies: Map<String, List<CommentItem>> = emptyMap(),
    val previewRepliesByRootId: Map<String, List<CommentItem>> = emptyMap(),
    val replyCursors: Map<String, String?> = emptyMap(),
    val loadingReplyRootIds: Set<String> = emptySet(),
)
