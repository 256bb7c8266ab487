/*
 * Loads an author's visited posts page by page and publishes them through one StateFlow, whose
 * items list is rebuilt by the list composer on every change. A full load, either initial or
 * retry, resets the cursor and clears the list, while loadMorePosts appends using the cursor from
 * the previous page. Every request takes a new generation number, and a response whose generation
 * is no longer current is dropped, so only the most recently started request writes state.
 */
package com.jaltabex.lxy.stroll.profile.visit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StrollPostVisitHistoryViewModel : ViewModel() {

    private val repository = StrollPostVisitHistoryRepository.INSTANCE

    private val _state = MutableStateFlow(
        StrollPostVisitHistoryState()
    )
    val state: StateFlow<StrollPostVisitHistoryState> = _state.asStateFlow()

    /**
     * Together with currentAuthorId, this makes repeated ensureInitialLoad calls for the same
     * author do nothing, while a different author triggers a fresh load.
     */
    private var hasRequestedInitialLoad = false
    private var currentAuthorId: String = ""
    /**
     * Paging cursor sent with each request. It is reset to 0 on a full load and replaced by the
     * cursor from each successful response.
     */
    private var nextVersion: Long = 0L
    /**
     * Set before an append starts, and cleared when its result arrives or when a full load
     * supersedes it.
     */
    private var isLoadingMore = false
    private var loadGeneration: Long = 0L

    fun ensureInitialLoad(authorId: String) {
        if (hasRequestedInitialLoad && currentAuthorId == authorId) {
            return
        }

        hasRequestedInitialLoad = true
        currentAuthorId = authorId
        loadPosts(authorId, isLoadMore = false)
    }

    fun exportPagingSnapshot(): StrollVideoImmersivePagingSnapshot {
        return StrollVideoImmersivePagingSnapshot(
            nextVersion = nextVersion,
            hasMore = state.value.hasMore
        )
    }

    fun loadMorePosts() {
        val currentState = _state.value
        if (
            !StrollPostVisitHistoryLoadMorePolicy.canLoadMore(
                authorId = currentAuthorId,
                hasMore = currentState.hasMore,
                isLoading = currentState.isLoading,
                isLoadingMore = isLoadingMore
            )
        ) {
            return
        }

        isLoadingMore = true
        loadPosts(currentAuthorId, isLoadMore = true)
    }

    fun retryLoad(authorId: String) {
        currentAuthorId = authorId
        loadPosts(authorId, isLoadMore = false)
    }

    private fun loadPosts(
        authorId: String,
        isLoadMore: Boolean
    ) {
        // A full load must clear isLoadingMore here. It bumps the generation, so any append in
        // flight will be dropped and would never reset the flag itself.
        val requestGeneration = ++loadGeneration
        if (!isLoadMore) {
            isLoadingMore = false
        }
        viewModelScope.launch {
            if (!isLoadMore) {
                // The cursor is reset inside the coroutine, before getPosts reads it, so the
                // request starts from the first page.
                nextVersion = 0L
                _state.update { current ->
                    current.copy(
                        isLoading = true,
                        posts = emptyList(),
                        items = emptyList(),
                        hasMore = true,
                        loadMoreState = StrollPostVisitHistoryLoadMoreState.HIDDEN,
                        errorMessage = null
                    )
                }
            } else {
                // The footer switches to LOADING for the append while the posts already shown stay
                // in place.
                _state.update { current ->
                    val loadingState = StrollPostVisitHistoryLoadMoreState.LOADING
                    current.copy(
                        isLoading = true,
                        errorMessage = null,
                        items = StrollPostVisitHistoryListComposer.compose(
                            posts = current.posts,
                            loadMoreState = loadingState
                        ),
                        loadMoreState = loadingState
                    )
                }
            }

            repository.getPosts(
                authorId = authorId,
                nextVersion = nextVersion
            ).onSuccess { result ->
                if (requestGeneration != loadGeneration) return@launch
                nextVersion = result.nextVersion
                _state.update { current ->
                    val nextPosts = if (isLoadMore) {
                        // Example: with 20 posts shown, a 20-post page arriving gives a list of
                        // 40. A full load replaces the list instead.
                        current.posts + result.posts
                    } else {
                        result.posts
                    }
                    val hasMore = hasStrollNextPage(
                        result.nextVersion,
                        result.posts
                    )
                    val loadMoreState = resolveLoadMoreState(
                        hasPosts = nextPosts.isNotEmpty(),
                        hasMore = hasMore,
                        hasLoadMoreError = false
                    )
                    current.copy(
                        isLoading = false,
                        posts = nextPosts,
                        items = StrollPostVisitHistoryListComposer.compose(
                            posts = nextPosts,
                            loadMoreState = loadMoreState
                        ),
                        hasMore = hasMore,
                        loadMoreState = loadMoreState,
                        errorMessage = null
                    )
                }
                isLoadingMore = false
            }.onFailure { throwable ->
                if (requestGeneration != loadGeneration) return@launch
                isLoadingMore = false
                _state.update { current ->
                    val loadMoreState = resolveLoadMoreState(
                        hasPosts = current.posts.isNotEmpty(),
                        hasMore = current.hasMore,
                        hasLoadMoreError = isLoadMore
                    )
                    current.copy(
                        isLoading = false,
                        items = StrollPostVisitHistoryListComposer.compose(
                            posts = current.posts,
                            loadMoreState = loadMoreState
                        ),
                        loadMoreState = loadMoreState,
                        errorMessage = throwable.message ?: "加载失败"
                    )
                }
            }
        }
    }

    private fun resolveLoadMoreState(
        hasPosts: Boolean,
        hasMore: Boolean,
        hasLoadMoreError: Boolean
    ): StrollPostVisitHistoryLoadMoreState {
        // Order matters: an empty list hides the footer even after an error, and an error wins
        // over hasMore. Example: with posts shown and no error, hasMore true gives LOADING and
        // hasMore false gives END.
        return when {
            !hasPosts -> StrollPostVisitHistoryLoadMoreState.HIDDEN
            hasLoadMoreError -> StrollPostVisitHistoryLoadMoreState.ERROR
            hasMore -> StrollPostVisitHistoryLoadMoreState.LOADING
            else -> StrollPostVisitHistoryLoadMoreState.END
        }
    }
}
