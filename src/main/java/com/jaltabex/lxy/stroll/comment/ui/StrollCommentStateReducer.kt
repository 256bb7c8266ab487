/*
 * Pure reducers that build a new comment state from an old one for two events: deleting a comment
 * and a successful refresh. Each path first works out the new root list, reply maps and id sets.
 * It then rebuilds displayItems from those same values through buildDisplayItems, so the flat list
 * shown on screen matches the stored collections. The code here builds new collections and copies
 * the state instead of changing the input, so callers must keep the returned state. Counts are
 * clamped so they never drop below zero.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.model.CommentPageResult

object StrollCommentStateReducer {

    /**
     * Builds the thread rows through the helper, then adds at most one load-more footer at the
     * end.
     */
    private fun buildDisplayItems(
        rootComments: List<CommentItem>,
        expandedRootIds: Set<String>,
        previewRepliesByRootId: Map<String, List<CommentItem>>,
        loadedReplies: Map<String, List<CommentItem>>,
        hasMoreRoot: Boolean,
        isLoadingMore: Boolean,
        hasLoadMoreError: Boolean,
        loadingReplyRootIds: Set<String>
    ): List<CommentDisplayItem> {
        val displayItems = StrollCommentThreadDisplayHelper.buildDisplayItems(
            rootComments = rootComments,
            expandedRootIds = expandedRootIds,
            previewRepliesByRootId = previewRepliesByRootId,
            loadedReplies = loadedReplies,
            loadingReplyRootIds = loadingReplyRootIds
        )
        // The footer shows only when at least one root is listed and there is more to load, a load
        // in progress or a load error. For example, no more pages but hasLoadMoreError true gives
        // a footer with hasError = true, while an empty root list never gets a footer.
        val loadMore = if (rootComments.isNotEmpty() && (hasMoreRoot || isLoadingMore || hasLoadMoreError)) {
            listOf(CommentDisplayItem.LoadMoreRoot(isLoading = isLoadingMore, hasError = hasLoadMoreError))
        } else {
            emptyList()
        }
        return displayItems + loadMore
    }

    private fun reduceDeleteReplyComment(
        state: CommentState,
        commentId: String
    ): CommentState {
        // Find the root that owns the reply: loaded replies first, then preview replies.
        val parentLoadedEntry = state.loadedReplies.entries.firstOrNull { entry ->
            entry.value.any { comment -> comment.commentId == commentId }
        }
        // Only the first root whose replies contain the id is used; an id found in neither map
        // leaves the state unchanged.
        val parentRootId = parentLoadedEntry?.key ?: state.previewRepliesByRootId.entries.firstOrNull { entry ->
            entry.value.any { comment -> comment.commentId == commentId }
        }?.key ?: return state

        // Loaded replies change only if the reply was found there; a reply found only in the
        // previews leaves this map as it was.
        val loadedReplies = if (parentLoadedEntry != null) {
            state.loadedReplies + (parentLoadedEntry.key to parentLoadedEntry.value.filterNot { comment ->
                comment.commentId == commentId
            })
        } else {
            state.loadedReplies
        }
        // The reply is also removed from the same root's previews. If that root had no preview
        // entry, an empty list is stored for it.
        val previewReplies = state.previewRepliesByRootId + (parentRootId to state.previewRepliesByRootId[parentRootId].orEmpty()
            .filterNot { comment -> comment.commentId == commentId })
        val rootComments = state.rootComments.map { comment ->
            if (comment.commentId == parentRootId) {
                // Clamping keeps a root that already shows 0 replies at 0 rather than -1.
                comment.copy(replyCount = (comment.replyCount - 1).coerceAtLeast(0))
            } else {
                comment
            }
        }
        return state.copy(
            displayItems = buildDisplayItems(
                rootComments = rootComments,
                expandedRootIds = state.expandedRootIds,
                previewRepliesByRootId = previewReplies,
                loadedReplies = loadedReplies,
                hasMoreRoot = state.hasMoreRoot,
                isLoadingMore = state.isLoadingMore,
                hasLoadMoreError = state.hasLoadMoreError,
                loadingReplyRootIds = state.loadingReplyRootIds
            ),
            rootComments = rootComments,
            totalCount = (state.totalCount - 1).coerceAtLeast(0),
            loadedReplies = loadedReplies,
            previewRepliesByRootId = previewReplies
        )
    }

    /**
     * Removes the root together with all per-root data keyed by its id, so no expanded flag,
     * cursor or loading marker is left behind. The total drops by the root plus its replyCount,
     * for example 10 - 1 - 3 = 6, clamped at zero.
     */
    private fun reduceDeleteRootComment(
        state: CommentState,
        comment: CommentItem
    ): CommentState {
        val rootComments = state.rootComments.filterNot { item -> item.commentId == comment.commentId }
        val loadedReplies = state.loadedReplies - comment.commentId
        val expandedRootIds = state.expandedRootIds - comment.commentId
        val previewReplies = state.previewRepliesByRootId - comment.commentId
        val replyCursors = state.replyCursors - comment.commentId
        val loadingReplyRootIds = state.loadingReplyRootIds - comment.commentId
        return state.copy(
            displayItems = buildDisplayItems(
                rootComments = rootComments,
                expandedRootIds = expandedRootIds,
                previewRepliesByRootId = previewReplies,
                loadedReplies = loadedReplies,
                hasMoreRoot = state.hasMoreRoot,
                isLoadingMore = state.isLoadingMore,
                hasLoadMoreError = state.hasLoadMoreError,
                loadingReplyRootIds = loadingReplyRootIds
            ),
            rootComments = rootComments,
            totalCount = (state.totalCount - 1 - comment.replyCount).coerceAtLeast(0),
            loadedReplies = loadedReplies,
            expandedRootIds = expandedRootIds,
            previewRepliesByRootId = previewReplies,
            replyCursors = replyCursors,
            loadingReplyRootIds = loadingReplyRootIds
        )
    }

    /**
     * Checks the roots first, so an id that matches a root is always deleted as a root, along with
     * its whole thread.
     */
    fun reduceDeleteComment(
        state: CommentState,
        commentId: String
    ): CommentState {
        val rootTarget = state.rootComments.firstOrNull { it.commentId == commentId }
        return if (rootTarget != null) {
            reduceDeleteRootComment(state, rootTarget)
        } else {
            reduceDeleteReplyComment(state, commentId)
        }
    }

    /**
     * Replaces the thread with the fresh first page. It clears expansion, loaded replies, reply
     * cursors and loading markers, and takes the total, cursor and hasMore from the page.
     */
    fun reduceRefreshSuccess(
        state: CommentState,
        pageResult: CommentPageResult<CommentItem>
    ): CommentState {
        // Splits the page into roots and the preview replies for each root, and both feed the
        // display list and the stored state.
        val normalizedPage = StrollCommentThreadDisplayHelper.normalizeRootPage(pageResult.items)
        return state.copy(
            isLoading = false,
            isRefreshing = false,
            hasInitialLoadCompleted = true,
            hasLoadMoreError = false,
            errorMessage = null,
            rootComments = normalizedPage.rootComments,
            displayItems = buildDisplayItems(
                rootComments = normalizedPage.rootComments,
                expandedRootIds = emptySet(),
                previewRepliesByRootId = normalizedPage.previewRepliesByRootId,
                loadedReplies = emptyMap(),
                hasMoreRoot = pageResult.hasMore,
                isLoadingMore = false,
                hasLoadMoreError = false,
                loadingReplyRootIds = emptySet()
            ),
            totalCount = pageResult.total,
            rootCursor = pageResult.nextCursor,
            hasMoreRoot = pageResult.hasMore,
            loadedReplies = emptyMap(),
            expandedRootIds = emptySet(),
            previewRepliesByRootId = normalizedPage.previewRepliesByRootId,
            replyCursors = emptyMap(),
            loadingReplyRootIds = emptySet()
        )
    }
}
