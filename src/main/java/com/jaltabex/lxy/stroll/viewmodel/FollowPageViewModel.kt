/*
 * Drives the feed of followed authors, keeping the server pages, locally published posts and
 * per-post interactions in the shared `_state`. Every load goes through `loadFeed`, which runs on
 * `viewModelScope`. It sets one of the loading, refreshing or load-more flags, fetches a page by
 * cursor and converts the items to `PostItem`. Unless it is loading more, it merges
 * `temporaryPublishedPosts` into the result before storing it. Like, favorite and follow actions
 * call the gateway first and change local state only after success. Follow changes come back
 * through `handleFollowChangedEvent`, which sets `hasPendingFollowRefresh` so that the next
 * `refreshIfNeeded` reloads the feed.
 */
package com.jaltabex.lxy.stroll.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollFollowingQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUncollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUnlike
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollFollowingQuery
import com.jaltabex.lxy.api.stroll.apiStrollPostCollect
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostUncollect
import com.jaltabex.lxy.api.stroll.apiStrollPostUnlike
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.toStrollItem
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FollowPageViewModel : BaseScrollPageViewModel() {

    companion object {
        /**
         * Ten minutes, which is 600,000 ms. `refreshIfNeeded` compares it with the time elapsed
         * since the last request started.
         */
        private const val AUTO_REFRESH_INTERVAL_MS = 10 * 60 * 1000L
        private const val TAG = "StrollPublishInsert"
    }

    /**
     * Set by `handleFollowChangedEvent` and cleared only after a successful initial load or
     * refresh. A failed refresh leaves it set, so the next `refreshIfNeeded` tries again.
     */
    private var hasPendingFollowRefresh = false
    /**
     * Stamped when each `loadFeed` coroutine starts, including load-more and failed loads. 0 means
     * no request yet, which turns off timed auto refresh.
     */
    private var lastRequestTimeMs = 0L
    /**
     * Locally published posts held between server loads. Helper results replace its contents in
     * place, and `loadFeed` merges it into each non-load-more result.
     */
    private val temporaryPublishedPosts = mutableListOf<FollowTemporaryPublishedPost>()

    init {
        // The initial load uses trigger `NONE`, so it shows the loading state and requests with
        // the current `lastVersion` instead of cursor 0.
        loadFeed()
    }

    override fun refresh() {
        // Only the `MANUAL` trigger also empties `temporaryPublishedPosts` after a successful
        // load.
        loadFeed(refreshTrigger = FollowFeedRefreshTrigger.MANUAL)
    }

    fun markTemporaryPublishedPostsAsSeen() {
        if (temporaryPublishedPosts.isEmpty()) {
            return
        }
        // The helper returns a new list, and its contents replace the old ones so the same list
        // instance stays in use.
        val updatedPosts = markTemporaryPublishedPostsAsSeen(temporaryPublishedPosts)
        temporaryPublishedPosts.clear()
        temporaryPublishedPosts.addAll(updatedPosts)
    }

    fun clearSeenTemporaryPublishedPosts() {
        if (temporaryPublishedPosts.isEmpty()) {
            return
        }
        val result = clearSeenTemporaryPublishedPosts(temporaryPublishedPosts)
        // When nothing was removed, both the list and the feed stay untouched and no state update
        // is emitted.
        if (result.removedPostIds.isEmpty()) {
            return
        }
        temporaryPublishedPosts.clear()
        temporaryPublishedPosts.addAll(result.remainingPosts)
        // Only `PostItem` entries whose id was removed are dropped from the feed. Other item types
        // stay.
        _state.update { currentState ->
            currentState.copy(
                feedItems = currentState.feedItems.filterNot { it is PostItem && it.id in result.removedPostIds }
            )
        }
    }

    fun refreshIfNeeded(force: Boolean = false) {
        // Does nothing while any load is in flight, so two feed requests never overlap from here.
        if (state.value.isLoading || state.value.isRefreshing || state.value.isLoadingMore) {
            return
        }
        val now = System.currentTimeMillis()
        // Example: if the last request began at t, then t+600000 gives true and t+599999 gives
        // false.
        val shouldAutoRefresh = lastRequestTimeMs > 0 && now - lastRequestTimeMs >= AUTO_REFRESH_INTERVAL_MS
        if (force || hasPendingFollowRefresh || shouldAutoRefresh) {
            // The `AUTO` trigger shows the refresh state and restarts from cursor 0. Unlike
            // `MANUAL`, it keeps the temporary posts.
            loadFeed(refreshTrigger = FollowFeedRefreshTrigger.AUTO)
        }
    }

    fun exportImmersivePagingSnapshot(): StrollVideoImmersivePagingSnapshot {
        // Captures the current cursor and the has-more flag so that paging can continue from the
        // same point.
        return StrollVideoImmersivePagingSnapshot(
            nextVersion = lastVersion,
            hasMore = state.value.hasMoreData
        )
    }

    override fun loadMore() {
        if (!tryStartLoadMore()) {
            return
        }
        // Continues from `lastVersion` and appends the page without merging temporary posts.
        loadFeed(refreshTrigger = FollowFeedRefreshTrigger.NONE, isLoadMore = true)
    }

    fun handleFollowChangedEvent(event: StrollUserFollowChangedEvent) {
        // Set before the local patch, so a later `refreshIfNeeded` still reloads from the server
        // even though the flags are already updated.
        hasPendingFollowRefresh = true
        viewModelScope.launch {
            // Every post whose `uid` matches the event user takes the new follow flag. All other
            // posts are copied unchanged.
            val updatedItems = _state.value.feedItems.filterIsInstance<PostItem>().map { post ->
                if (post.uid == event.userId) post.copy(isFollowed = event.isFollowed) else post
            }
            _state.value = _state.value.copy(feedItems = updatedItems)
        }
    }

    fun insertTemporaryPublishedPost(postItem: PostItem) {
        // Sizes are captured before the change for the debug log below.
        val beforeFeedSize = state.value.feedItems.size
        val beforeTemporarySize = temporaryPublishedPosts.size
        // Upserting into the temporary list lets the post survive later non-manual reloads through
        // `resolveFollowFeedItems`.
        val updatedPosts = upsertTemporaryPublishedPost(temporaryPublishedPosts, postItem)
        temporaryPublishedPosts.clear()
        temporaryPublishedPosts.addAll(updatedPosts)
        // Puts the post into the visible feed right away, without waiting for a reload.
        insertPublishedPost(postItem)
        Log.d(
            TAG,
            "insertTemporaryPublishedPost postId=${postItem.id}, " +
                "beforeFeedSize=$beforeFeedSize, afterFeedSize=${state.value.feedItems.size}, " +
                "beforeTemporarySize=$beforeTemporarySize, afterTemporarySize=${temporaryPublishedPosts.size}, " +
                "firstPostId=${state.value.feedItems.filterIsInstance<PostItem>().firstOrNull()?.id}"
        )
    }

    private fun loadFeed(
        refreshTrigger: FollowFeedRefreshTrigger = FollowFeedRefreshTrigger.NONE,
        isLoadMore: Boolean = false
    ) {
        viewModelScope.launch {
            // Stamped before the request, so a failed load also restarts the auto-refresh
            // interval.
            lastRequestTimeMs = System.currentTimeMillis()
            // `AUTO` and `MANUAL` both count as a refresh. `NONE` covers the initial load and
            // load-more.
            val isRefresh = refreshTrigger != FollowFeedRefreshTrigger.NONE
            if (isRefresh) {
                updateRefreshingState(isRefreshing = true)
            } else if (isLoadMore) {
                updateLoadingMoreState(isLoadingMore = true)
            } else {
                updateLoadingState(isLoading = true)
            }

            try {
                val gateway = getAppManager().network.gateway
                // A refresh restarts from cursor 0. The initial load and load-more continue from
                // `lastVersion`.
                val api = apiStrollFollowingQuery(if (isRefresh) 0L else lastVersion)
                val response = ioGet {
                    gateway.request(api, ApiStrollFollowingQuery.Response.Data::class)
                }.model
                // A null item list is treated as an empty page.
                val responseItems = response.items ?: emptyList()
                // An item that throws during conversion is skipped alone, so one bad item does not
                // fail the page. Items that are not `PostItem` are then dropped.
                val newItems = responseItems.mapNotNull { item ->
                    try {
                        item.toStrollItem()
                    } catch (_: Exception) {
                        null
                    }
                }.filterIsInstance<PostItem>()
                val resolvedItems = if (isLoadMore) {
                    newItems
                } else {
                    // The initial load or a refresh combines temporary posts with the server page,
                    // according to the trigger.
                    resolveFollowFeedItems(temporaryPublishedPosts, newItems, refreshTrigger)
                }
                if (isLoadMore) {
                    appendFeedItems(resolvedItems)
                } else {
                    updateFeedItems(resolvedItems)
                }
                if (!isLoadMore) {
                    // Only a full reload picks up follow changes, so load-more leaves the pending
                    // flag set.
                    hasPendingFollowRefresh = false
                }
                if (refreshTrigger == FollowFeedRefreshTrigger.MANUAL) {
                    // Cleared after the merge, so posts merged into this result are not merged
                    // again on later loads.
                    temporaryPublishedPosts.clear()
                }
                lastVersion = response.nextVersion
                // Has-more is derived from the new cursor and the raw response items, counted
                // before conversion and filtering.
                updateHasMoreData(hasStrollNextPage(response.nextVersion, responseItems))
            } catch (error: Exception) {
                // The error goes to the state that matches the kind of load. A fallback text is
                // used when the exception has no message.
                if (isRefresh) {
                    updateErrorState(error.message ?: "刷新失败")
                } else if (isLoadMore) {
                    updateLoadMoreError(error.message ?: "加载失败")
                } else {
                    updateErrorState(error.message ?: "加载失败")
                }
            }
        }
    }

    fun toggleLike(postId: String) {
        viewModelScope.launch {
            // The post is looked up when the coroutine runs. A missing post or a non-numeric id
            // ends silently with no request.
            val post = _state.value.feedItems.filterIsInstance<PostItem>().find { it.id == postId } ?: return@launch
            // Captured before the request. The success branch flips relative to this value, not to
            // whatever the state holds then.
            val isLiked = post.isLiked
            val uid = post.uid
            val postIdLong = postId.toLongOrNull() ?: return@launch
            runCatching {
                if (isLiked) {
                    val gateway = getAppManager().network.gateway
                    val api = apiStrollPostUnlike(postIdLong, uid)
                    ioGet {
                        gateway.request(api, ApiStrollPostUnlike.Response::class)
                    }
                } else {
                    val gateway = getAppManager().network.gateway
                    val api = apiStrollPostLike(postIdLong, uid)
                    ioGet {
                        gateway.request(api, ApiStrollPostLike.Response::class)
                    }
                }
            }.onSuccess {
                // State is read again after the request because the feed may have changed
                // meanwhile. If the post is gone, nothing is updated. Example: `likeCount` 5 and
                // not liked becomes 6 and liked.
                val updatedItems = _state.value.feedItems.toMutableList()
                val index = updatedItems.indexOfFirst { it is PostItem && it.id == postId }
                if (index != -1) {
                    val targetPost = updatedItems[index] as PostItem
                    val currentCount = targetPost.likeCount
                    updatedItems[index] = targetPost.copy(
                        likeCount = if (isLiked) currentCount - 1 else currentCount + 1,
                        isLiked = !isLiked
                    )
                    _state.value = _state.value.copy(feedItems = updatedItems)
                }
            }.onFailure { error ->
                showToastMessage(resolveErrorMessage(error, if (isLiked) "取消点赞失败，请稍后重试" else "点赞失败，请稍后重试"))
            }
        }
    }

    fun updateCommentCount(postId: String, newCount: Int) {
        viewModelScope.launch {
            // Only local state changes here, with no request. An unknown `postId` leaves the feed
            // unchanged.
            val updatedItems = _state.value.feedItems.toMutableList()
            val index = updatedItems.indexOfFirst { it is PostItem && it.id == postId }
            if (index != -1) {
                val targetPost = updatedItems[index] as PostItem
                updatedItems[index] = targetPost.copy(commentCount = newCount)
                _state.value = _state.value.copy(feedItems = updatedItems)
            }
        }
    }

    fun toggleFavor(postId: String) {
        viewModelScope.launch {
            // Works like `toggleLike`, but for the favorite flag and count.
            val post = _state.value.feedItems.filterIsInstance<PostItem>().find { it.id == postId } ?: return@launch
            val isFavored = post.isFavor
            val uid = post.uid
            val postIdLong = postId.toLongOrNull() ?: return@launch
            runCatching {
                if (isFavored) {
                    val gateway = getAppManager().network.gateway
                    val api = apiStrollPostUncollect(postIdLong, uid)
                    ioGet {
                        gateway.request(api, ApiStrollPostUncollect.Response::class)
                    }
                } else {
                    val gateway = getAppManager().network.gateway
                    val api = apiStrollPostCollect(postIdLong, uid)
                    ioGet {
                        gateway.request(api, ApiStrollPostCollect.Response::class)
                    }
                }
            }.onSuccess {
                // Example: `favorCount` 3 and favored becomes 2 and not favored.
                val updatedItems = _state.value.feedItems.toMutableList()
                val index = updatedItems.indexOfFirst { it is PostItem && it.id == postId }
                if (index != -1) {
                    val targetPost = updatedItems[index] as PostItem
                    val currentCount = targetPost.favorCount
                    updatedItems[index] = targetPost.copy(
                        favorCount = if (isFavored) currentCount - 1 else currentCount + 1,
                        isFavor = !isFavored
                    )
                    _state.value = _state.value.copy(feedItems = updatedItems)
                }
            }.onFailure { error ->
                showToastMessage(resolveErrorMessage(error, if (isFavored) "取消收藏失败，请稍后重试" else "收藏失败，请稍后重试"))
            }
        }
    }

    fun updateFollowState(uid: String, isFollowed: Boolean) {
        viewModelScope.launch {
            // `isFollowed` is the target state, which picks the follow or the unfollow request.
            runCatching {
                if (isFollowed) {
                    val gateway = getAppManager().network.gateway
                    val api = apiStrollAuthorFollow(uid)
                    ioGet {
                        gateway.request(api, ApiStrollAuthorFollow.Response::class)
                    }
                } else {
                    val gateway = getAppManager().network.gateway
                    val api = apiStrollAuthorUnfollow(uid)
                    ioGet {
                        gateway.request(api, ApiStrollAuthorUnfollow.Response::class)
                    }
                }
            }.onSuccess {
                // The event is posted only on success. This view model changes its own feed flags
                // only in `handleFollowChangedEvent`, not here.
                EventBusHelper.getInstance().post(
                    StrollUserFollowChangedEvent(
                        userId = uid,
                        isFollowed = isFollowed
                    )
                )
            }.onFailure { error ->
                showToastMessage(resolveErrorMessage(error, if (isFollowed) "关注失败，请稍后重试" else "取消关注失败，请稍后重试"))
            }
        }
    }
}
