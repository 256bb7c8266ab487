/*
 * Holds the shared feed-page state for scrolling list screens. It exposes one StateFlow of
 * PageState, a separate load-more error flow and a toast stream. Subclasses implement refresh and
 * loadMore and drive the flag setters. tryStartLoadMore gates each load-more and raises
 * isLoadingMore, which appendFeedItems or updateLoadMoreError must then clear. Methods that
 * replace, append or insert the list also recompute lastVersion from its last PostItem.
 */
package com.jaltabex.lxy.stroll.viewmodel

import androidx.lifecycle.ViewModel

import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class BaseScrollPageViewModel : ViewModel() {

    data class PageState(
        val feedItems: List<StrollItem> = emptyList(),
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val isLoadingMore: Boolean = false,
        val hasMoreData: Boolean = true,
        val error: String? = null
    )

    val _state = MutableStateFlow(PageState())
    val state: StateFlow<PageState> = _state.asStateFlow()

    val _loadMoreError = MutableStateFlow<String?>(null)
    val loadMoreError: StateFlow<String?> = _loadMoreError.asStateFlow()

    /**
     * A shared flow with no replay delivers each toast to current collectors once; a new collector
     * does not receive old messages.
     */
    val _toastMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastMessage: SharedFlow<String> = _toastMessage.asSharedFlow()

    /**
     * Version of the last PostItem in feedItems. updateFeedItems resets it to 0 when no PostItem
     * exists, while appendFeedItems and insertPublishedPost keep the previous value.
     */
    var lastVersion: Long = 0

    fun updateRefreshingState(isRefreshing: Boolean) {
        _state.update { it.copy(isRefreshing = isRefreshing) }
    }

    fun updateLoadingState(isLoading: Boolean) {
        _state.update { it.copy(isLoading = isLoading) }
    }

    fun updateLoadingMoreState(isLoadingMore: Boolean) {
        _state.update { it.copy(isLoadingMore = isLoadingMore) }
    }

    /**
     * Returns true only when nothing is loading or refreshing, more data is expected and the feed
     * is non-empty. On true it has already set isLoadingMore, so the caller must end with
     * appendFeedItems or updateLoadMoreError.
     */
    fun tryStartLoadMore(): Boolean {
        val currentState = _state.value
        if (currentState.isLoading ||
            currentState.isRefreshing ||
            currentState.isLoadingMore ||
            !currentState.hasMoreData ||
            currentState.feedItems.isEmpty()
        ) {
            return false
        }

        updateLoadingMoreState(true)
        return true
    }

    fun updateHasMoreData(hasMore: Boolean) {
        _state.update { it.copy(hasMoreData = hasMore) }
    }

    fun updateFeedItems(items: List<StrollItem>) {
        // For items [Post v5, other, Post v9], lastVersion becomes 9.
        lastVersion = items.filterIsInstance<PostItem>().lastOrNull()?.version ?: 0L
        _state.update { current ->
            current.copy(
                feedItems = items,
                isLoading = false,
                isRefreshing = false,
                error = null
            )
        }
    }

    /**
     * An empty page sets hasMoreData to false, which makes later tryStartLoadMore calls return
     * false.
     */
    fun appendFeedItems(items: List<StrollItem>) {
        _state.update { current ->
            val nextItems = current.feedItems + items
            lastVersion = nextItems.filterIsInstance<PostItem>().lastOrNull()?.version ?: lastVersion
            current.copy(
                feedItems = nextItems,
                isLoadingMore = false,
                hasMoreData = items.isNotEmpty()
            )
        }
    }

    /**
     * Clears all three loading flags so any spinner stops along with the error.
     */
    fun updateErrorState(error: String?) {
        _state.update { current ->
            current.copy(
                isLoading = false,
                isRefreshing = false,
                isLoadingMore = false,
                error = error
            )
        }
    }

    /**
     * Leaves state.error untouched, so a failed page does not replace the loaded feed with an
     * error screen.
     */
    fun updateLoadMoreError(error: String?) {
        _state.update { it.copy(isLoadingMore = false) }
        _loadMoreError.value = error
    }

    fun showToastMessage(message: String) {
        // tryEmit does not suspend; a message that finds the one buffer slot full is dropped.
        _toastMessage.tryEmit(message)
    }

    fun resolveErrorMessage(throwable: Throwable, fallbackMessage: String): String {
        return StrollLikeErrorMessageResolver.resolve(throwable, fallbackMessage)
    }

    open fun insertPublishedPost(postItem: PostItem) {
        _state.update { current ->
            val nextItems = StrollPublishedPostInserter.insertAtTop(current.feedItems, postItem)
            lastVersion = nextItems.filterIsInstance<PostItem>().lastOrNull()?.version ?: lastVersion
            current.copy(
                feedItems = nextItems,
                isLoading = false,
                isRefreshing = false,
                error = null
            )
        }
    }

    /**
     * Removes every PostItem with this id and keeps other item kinds; lastVersion is not
     * recomputed here.
     */
    fun removePost(postId: String) {
        _state.update { current ->
            current.copy(
                feedItems = current.feedItems.filterNot { item ->
                    item is PostItem && item.id == postId
                }
            )
        }
    }

    abstract fun refresh()
    abstract fun loadMore()
}
