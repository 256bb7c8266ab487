/*
 * Turns a page of comments into a flat list of display rows and merges pages of replies.
 * normalizeRootPage splits a raw page into root comments and preview replies grouped by root,
 * which buildDisplayItems then takes as input. mergeReplies joins reply pages by commentId. For
 * each root, buildDisplayItems emits a root row, then one row per visible reply, then an expand
 * row if some replies are still hidden.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem

internal object StrollCommentThreadDisplayHelper {
    fun buildDisplayItems(
        rootComments: List<CommentItem>,
        expandedRootIds: Set<String>,
        previewRepliesByRootId: Map<String, List<CommentItem>>,
        loadedReplies: Map<String, List<CommentItem>>,
        loadingReplyRootIds: Set<String> = emptySet()
    ): List<CommentDisplayItem> {
        val displayItems = mutableListOf<CommentDisplayItem>()
        rootComments.forEach { rootComment ->
            val previewReplies = previewRepliesByRootId[rootComment.commentId].orEmpty()
            val expanded = rootComment.commentId in expandedRootIds
            val visibleReplies = if (expanded) {
                // An expanded root with nothing in loadedReplies falls back to its previews, so
                // its replies stay on screen until a loaded list arrives.
                loadedReplies[rootComment.commentId] ?: previewReplies
            } else {
                previewReplies
            }
            displayItems += CommentDisplayItem.RootComment(
                comment = rootComment,
                displayedReplies = visibleReplies,
                hiddenReplyCount = (rootComment.replyCount - visibleReplies.size).coerceAtLeast(0),
                hasMoreReplies = rootComment.replyCount > visibleReplies.size,
                isExpanded = expanded
            )
            visibleReplies.forEach { reply ->
                displayItems += CommentDisplayItem.ReplyComment(
                    comment = reply,
                    rootCommentId = rootComment.commentId
                )
            }
            // This recomputes the hidden count, so the expand row appears only when that count is
            // positive. For example, replyCount 2 with 2 visible replies adds no row.
            val remainingCount = (rootComment.replyCount - visibleReplies.size).coerceAtLeast(0)
            if (remainingCount > 0) {
                displayItems += CommentDisplayItem.ExpandReplies(
                    rootCommentId = rootComment.commentId,
                    remainingCount = remainingCount,
                    isLoading = rootComment.commentId in loadingReplyRootIds
                )
            }
        }
        return displayItems
    }

    fun mergeReplies(
        existingReplies: List<CommentItem>,
        incomingReplies: List<CommentItem>
    ): List<CommentItem> {
        // Keyed by commentId in insertion order. An incoming reply with a known id replaces the
        // old one in its original slot, and new ids go at the end. For example, existing [a, b]
        // and incoming [b', c] give [a, b', c].
        val merged = LinkedHashMap<String, CommentItem>()
        existingReplies.forEach { reply -> merged[reply.commentId] = reply }
        incomingReplies.forEach { reply -> merged[reply.commentId] = reply }
        return merged.values.toList()
    }

    fun normalizeRootPage(items: List<CommentItem>): NormalizedCommentThreadPage {
        val rootIds = items
            .filter { it.rootCommentId == null }
            .map { it.commentId }
            .toSet()
        val rootComments = items.filter { it.rootCommentId == null }
        val repliesByRootId = linkedMapOf<String, MutableList<CommentItem>>()
        items.forEach { item ->
            val rootId = item.rootCommentId ?: return@forEach
            // Replies whose root is not in this same page are dropped, not kept.
            if (rootId !in rootIds) return@forEach
            repliesByRootId.getOrPut(rootId) { mutableListOf() } += item
        }
        return NormalizedCommentThreadPage(
            rootComments = rootComments,
            previewRepliesByRootId = repliesByRootId.mapValues { (_, replies) -> replies.toList() }
        )
    }
}
