package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.repository.ICommentRepository
import com.jaltabex.lxy.stroll.comment.repository.RealCommentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Comment list state of one post for the comment dialog and the feed comment sheet: root pages,
 * reply pages per root, local inserts, deletes and like changes. The owner creates it with the
 * post and calls [clear] when its UI goes away, which cancels every running request.
 */
class DiscoverCommentViewModel(
    private val postId: String,
    private val postUid: String,
    val repository: ICommentRepository = RealCommentRepository()
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _state = MutableStateFlow(CommentState())
    val state: StateFlow<CommentState> = _state.asStateFlow()

    /**
     * Loads the first page. A load or refresh already running is not restarted. On failure the
     * comments already shown are kept and only the error flag is raised.
     */
    fun loadRootComments() {
        val current = _state.value
        if (current.isLoading || current.isRefreshing) return
        _state.update { it.copy(isLoading = true, hasError = false, errorMessage = null) }
        scope.launch {
            runCatching {
                repository.loadRootComments(postId, postUid, null, PAGE_SIZE_ROOT)
            }.onSuccess { result ->
                _state.update { StrollCommentStateReducer.reduceRefreshSuccess(it, result) }
            }.onFailure { error ->
                _state.update {
                    it.copy(
                        isLoading = false,
                        hasInitialLoadCompleted = true,
                        hasError = true,
                        errorMessage = error.message
                    )
                }
            }
        }
    }

    /**
     * Pull-to-refresh: reloads the first page and drops expansion and loaded replies on success.
     * A failed refresh keeps the list and only ends the refreshing state.
     */
    fun refresh() {
        val current = _state.value
        if (current.isLoading || current.isRefreshing) return
        _state.update { it.copy(isRefreshing = true) }
        scope.launch {
            runCatching {
                repository.loadRootComments(postId, postUid, null, PAGE_SIZE_ROOT)
            }.onSuccess { result ->
                _state.update { StrollCommentStateReducer.reduceRefreshSuccess(it, result) }
            }.onFailure { error ->
                _state.update {
                    it.copy(
                        isRefreshing = false,
                        hasError = it.rootComments.isEmpty(),
                        errorMessage = error.message
                    )
                }
            }
        }
    }

    fun loadMoreRootComments() {
        executeLoadMore(isManualRetry = false)
    }

    fun retryLoadMoreRootComments() {
        executeLoadMore(isManualRetry = true)
    }

    /**
     * No load-more during a first-page load or refresh, during another load-more, or after the
     * last page. After a failed load-more only a manual retry loads again.
     */
    private fun executeLoadMore(isManualRetry: Boolean) {
        val current = _state.value
        if (current.isLoading || current.isRefreshing || current.isLoadingMore || !current.hasMoreRoot) return
        if (current.hasLoadMoreError && !isManualRetry) return
        val cursor = current.rootCursor
        _state.update { it.withDisplay(isLoadingMore = true, hasLoadMoreError = false) }
        scope.launch {
            runCatching {
                repository.loadRootComments(postId, postUid, cursor, PAGE_SIZE_ROOT)
            }.onSuccess { result ->
                _state.update { state ->
                    val normalized = StrollCommentThreadDisplayHelper.normalizeRootPage(result.items)
                    // Roots already shown (e.g. a just-posted comment) are not added twice.
                    val knownIds = state.rootComments.map { it.commentId }.toSet()
                    val nextRootComments = state.rootComments +
                        normalized.rootComments.filterNot { it.commentId in knownIds }
                    val nextPreviewReplies = state.previewRepliesByRootId.toMutableMap()
                    normalized.previewRepliesByRootId.forEach { (rootId, replies) ->
                        nextPreviewReplies[rootId] = StrollCommentThreadDisplayHelper.mergeReplies(
                            existingReplies = nextPreviewReplies[rootId].orEmpty(),
                            incomingReplies = replies
                        )
                    }
                    state.copy(
                        rootComments = nextRootComments,
                        previewRepliesByRootId = nextPreviewReplies,
                        rootCursor = result.nextCursor,
                        hasMoreRoot = result.hasMore,
                        totalCount = result.total
                    ).withDisplay(isLoadingMore = false, hasLoadMoreError = false)
                }
            }.onFailure {
                _state.update { it.withDisplay(isLoadingMore = false, hasLoadMoreError = true) }
            }
        }
    }

    /**
     * Collapses, expands already loaded replies, or fetches the next reply page of the root, as
     * [StrollReplyLoadActionResolver] decides.
     */
    fun loadReplies(rootCommentId: String) {
        val state = _state.value
        val rootComment = state.rootComments.firstOrNull { it.commentId == rootCommentId }
        val action = StrollReplyLoadActionResolver.resolve(
            isExpanded = rootCommentId in state.expandedRootIds,
            hasLoadedReplies = rootCommentId in state.loadedReplies,
            loadedCount = state.loadedReplies[rootCommentId]?.size ?: 0,
            totalReplyCount = rootComment?.replyCount ?: 0,
            replyCursor = state.replyCursors[rootCommentId]
        )
        when (action) {
            ReplyLoadAction.Collapse -> _state.update {
                it.copy(expandedRootIds = it.expandedRootIds - rootCommentId).withDisplay()
            }
            ReplyLoadAction.ExpandLoaded -> _state.update {
                it.copy(expandedRootIds = it.expandedRootIds + rootCommentId).withDisplay()
            }
            is ReplyLoadAction.RequestPage -> requestRepliesPage(rootCommentId, action.cursor)
        }
    }

    private fun requestRepliesPage(rootCommentId: String, cursor: String?) {
        // One request per root at a time; repeated taps wait for it.
        if (rootCommentId in _state.value.loadingReplyRootIds) return
        _state.update { it.copy(loadingReplyRootIds = it.loadingReplyRootIds + rootCommentId).withDisplay() }
        scope.launch {
            runCatching {
                repository.loadReplies(postId, postUid, rootCommentId, cursor, PAGE_SIZE_REPLY)
            }.onSuccess { result ->
                _state.update { state ->
                    val currentReplies = state.loadedReplies[rootCommentId]
                        ?: state.previewRepliesByRootId[rootCommentId].orEmpty()
                    val mergedReplies = StrollCommentThreadDisplayHelper.mergeReplies(
                        existingReplies = currentReplies,
                        incomingReplies = result.items
                    )
                    state.copy(
                        loadedReplies = state.loadedReplies + (rootCommentId to mergedReplies),
                        replyCursors = state.replyCursors + (rootCommentId to result.nextCursor),
                        expandedRootIds = state.expandedRootIds + rootCommentId,
                        loadingReplyRootIds = state.loadingReplyRootIds - rootCommentId
                    ).withDisplay()
                }
            }.onFailure {
                // Only the loading marker is cleared, so the user can tap again.
                _state.update {
                    it.copy(loadingReplyRootIds = it.loadingReplyRootIds - rootCommentId).withDisplay()
                }
            }
        }
    }

    /**
     * Shows a comment the user just posted: a root goes first in the list, a reply joins its
     * root's replies and expands that root. Either adds one to the total.
     */
    fun onCommentPosted(comment: CommentItem) {
        _state.update { state ->
            val rootId = comment.rootCommentId
            if (rootId == null) {
                state.copy(
                    rootComments = listOf(comment) + state.rootComments.filterNot { it.commentId == comment.commentId },
                    totalCount = state.totalCount + 1
                ).withDisplay()
            } else {
                val baseReplies = state.loadedReplies[rootId] ?: state.previewRepliesByRootId[rootId].orEmpty()
                val mergedReplies = StrollCommentThreadDisplayHelper.mergeReplies(
                    existingReplies = baseReplies,
                    incomingReplies = listOf(comment)
                )
                state.copy(
                    rootComments = state.rootComments.map { root ->
                        if (root.commentId == rootId) root.copy(replyCount = root.replyCount + 1) else root
                    },
                    loadedReplies = state.loadedReplies + (rootId to mergedReplies),
                    expandedRootIds = state.expandedRootIds + rootId,
                    totalCount = state.totalCount + 1
                ).withDisplay()
            }
        }
    }

    /** Asks the server to delete the comment; true when it did. */
    suspend fun deleteComment(commentId: String): Boolean {
        return repository.deleteComment(postId, commentId)
    }

    /** Removes a deleted comment (and, for a root, its replies) from the list and the total. */
    fun onCommentDeleted(commentId: String) {
        _state.update { StrollCommentStateReducer.reduceDeleteComment(it, commentId) }
    }

    fun updateCommentLikeState(commentId: String, isLiked: Boolean, likeCount: Int) {
        _state.update { state ->
            val updated = StrollCommentLikeStateHelper.applyLikeState(
                rootComments = state.rootComments,
                loadedReplies = state.loadedReplies,
                previewRepliesByRootId = state.previewRepliesByRootId,
                commentId = commentId,
                isLiked = isLiked,
                likeCount = likeCount
            )
            if (!updated.changed) {
                return@update state
            }
            state.copy(
                rootComments = updated.rootComments,
                loadedReplies = updated.loadedReplies,
                previewRepliesByRootId = updated.previewRepliesByRootId
            ).withDisplay()
        }
    }

    /** Cancels every running request; the view model is not used afterwards. */
    fun clear() {
        scope.cancel()
    }

    /**
     * Rebuilds displayItems from the threads; a load-more row follows the roots while more pages
     * remain, a page is loading, or the last load failed.
     */
    private fun CommentState.withDisplay(
        isLoadingMore: Boolean = this.isLoadingMore,
        hasLoadMoreError: Boolean = this.hasLoadMoreError
    ): CommentState {
        val baseItems = StrollCommentThreadDisplayHelper.buildDisplayItems(
            rootComments = rootComments,
            expandedRootIds = expandedRootIds,
            previewRepliesByRootId = previewRepliesByRootId,
            loadedReplies = loadedReplies,
            loadingReplyRootIds = loadingReplyRootIds
        )
        val items = if (rootComments.isNotEmpty() && (hasMoreRoot || isLoadingMore || hasLoadMoreError)) {
            baseItems + CommentDisplayItem.LoadMoreRoot(isLoading = isLoadingMore, hasError = hasLoadMoreError)
        } else {
            baseItems
        }
        return copy(
            isLoadingMore = isLoadingMore,
            hasLoadMoreError = hasLoadMoreError,
            displayItems = items
        )
    }

    private companion object {
        const val PAGE_SIZE_ROOT = 20
        const val PAGE_SIZE_REPLY = 10
    }
}
