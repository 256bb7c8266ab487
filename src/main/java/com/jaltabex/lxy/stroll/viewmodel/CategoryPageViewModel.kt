/*
 * Drives one category tab of the stroll feed. It takes its first page from the in-memory category
 * cache, from items handed in by a caller, or from the discover query request. On failure, it
 * falls back to the persisted cache. Later pages are requested with the version number returned by
 * the previous response. Like, favor and follow toggles call the network first and change the feed
 * only after success. They then post an event bus message. Every local change to the feed, whether
 * made here or received through an event, is written back to the category cache through
 * syncCacheAfterLocalUpdate, which needs the category to be set.
 */
package com.jaltabex.lxy.stroll.viewmodel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollDiscoverQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUncollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUnlike
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollDiscoverQuery
import com.jaltabex.lxy.api.stroll.apiStrollPostCollect
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostUncollect
import com.jaltabex.lxy.api.stroll.apiStrollPostUnlike
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.cache.StrollCategoryFeedCache
import com.jaltabex.lxy.stroll.event.StrollPostCommentChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostFavorChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.GuideEntryItem
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.RecommendFriendItem
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.model.toStrollItem
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 分类页面 ViewModel
 */
class CategoryPageViewModel(savedStateHandle: SavedStateHandle) : BaseScrollPageViewModel() {
    
    companion object {
        private const val TAG = "CategoryPageViewModel"
    }
    
    // 当前分类
    private var category: Category? = null
    /**
     * Time of the last data that reached the feed, from the network or a cache entry. When no
     * request has been made yet, shouldAutoRefreshOnResume falls back to it.
     */
    private var lastDataTimestampMillis: Long = 0L
    /**
     * Set at the start of every network load, including ones that later fail. It therefore
     * measures the time since the last attempt, not the last success.
     */
    private var lastRequestTimeMillis: Long = 0L

    /**
     * A load starts only when the category actually changes and the feed holds no items. Switching
     * category while items are shown replaces the id but keeps the old items until a refresh.
     */
    fun setCategory(category: Category) {
        if (this@CategoryPageViewModel.category != category) {
            this@CategoryPageViewModel.category = category
            // 如果数据为空，加载数据
            if (_state.value.feedItems.isEmpty()) {
                loadData()
            }
        }
    }

    /**
     * Checks only that a category has been assigned. It says nothing about whether data has been
     * loaded.
     */
    fun isCategorySet(): Boolean = category != null

    /**
     * Seeds the feed and the memory cache from items the caller already holds. An empty list
     * returns at once, leaving the state, version, timestamp and cache untouched. The more-data
     * check uses the unfiltered list, so guide entries dropped by the filter still count toward
     * it.
     */
    fun setInitialItems(
        categoryId: String,
        items: List<StrollItem>,
        nextVersion: Long,
        lastSuccessTimestamp: Long = System.currentTimeMillis()
    ) {
        if (items.isEmpty()) return

        val filteredItems = filterGuideEntryItems(categoryId, items)
        lastVersion = nextVersion
        lastDataTimestampMillis = lastSuccessTimestamp
        val hasMoreData = hasStrollNextPage(nextVersion, items)

        _state.update {
            it.copy(
                feedItems = filteredItems,
                isLoading = false,
                error = null
            )
        }
        updateHasMoreData(hasMoreData)
        StrollCategoryFeedCache.saveMemory(
            categoryId = categoryId,
            feedItems = filteredItems,
            nextVersion = nextVersion,
            hasMoreData = hasMoreData,
            lastSuccessTimestamp = lastSuccessTimestamp
        )
    }

    /**
     * Stores the items under the default category id, whatever category this instance later gets.
     */
    fun setInitialItems(
        items: List<StrollItem>,
        nextVersion: Long,
        lastSuccessTimestamp: Long = System.currentTimeMillis()
    ) {
        setInitialItems(Category.default().id, items, nextVersion, lastSuccessTimestamp)
    }

    override fun refresh() {
        loadData(isRefresh = true)
    }

    /**
     * tryStartLoadMore decides whether a page load may begin. When it refuses, no request is made.
     */
    override fun loadMore() {
        if (!tryStartLoadMore()) {
            return
        }
        loadData(isLoadMore = true)
    }

    private fun getCategoryIdOrNull(): String? = category?.id

    /**
     * Guide entry items are kept only for the default category id or the literal "REC". Every
     * other id drops them, including null. In loadData, a load without a category therefore loses
     * guide entries, while applyCacheEntry maps null to the default id and keeps them.
     */
    private fun filterGuideEntryItems(categoryId: String?, items: List<StrollItem>): List<StrollItem> {
        return if (categoryId == Category.default().id || categoryId == "REC") {
            items
        } else {
            items.filterNot { it is GuideEntryItem }
        }
    }

    /**
     * Replaces the whole feed with the cache entry and clears every loading flag and the error.
     * This way a cache hit or a fallback after a failed request also ends any spinner. The version
     * and timestamp are taken from the entry, so the next load-more continues from the cached
     * page.
     */
    private fun applyCacheEntry(cacheEntry: StrollCategoryFeedCache.Entry) {
        val categoryId = getCategoryIdOrNull()
        val filteredItems = filterGuideEntryItems(
            categoryId = categoryId ?: Category.default().id,
            items = cacheEntry.feedItems
        )
        lastVersion = cacheEntry.nextVersion
        lastDataTimestampMillis = cacheEntry.lastSuccessTimestamp
        _state.update {
            it.copy(
                feedItems = filteredItems,
                isLoading = false,
                isRefreshing = false,
                isLoadingMore = false,
                error = null
            )
        }
        updateHasMoreData(cacheEntry.hasMoreData)
    }

    /**
     * Without a category there is no cache key, so the call does nothing. The stored next version
     * is lastVersion, which is what the next load-more will send.
     */
    private fun syncCacheAfterLocalUpdate() {
        val categoryId = getCategoryIdOrNull() ?: return
        val currentState = _state.value
        StrollCategoryFeedCache.updateLocal(
            categoryId = categoryId,
            feedItems = currentState.feedItems,
            nextVersion = lastVersion,
            hasMoreData = currentState.hasMoreData
        )
    }

    /**
     * For load-more the message goes to the load-more error path. Otherwise all three loading
     * flags are cleared and the error is set, with the existing feed items left in place.
     */
    private fun updateRequestError(message: String, isLoadMore: Boolean) {
        if (isLoadMore) {
            updateLoadMoreError(message)
        } else {
            _state.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    isLoadingMore = false,
                    error = message
                )
            }
        }
    }

    /**
     * Removes the post from the state first, so the cache receives the list without it.
     */
    fun removePostAndSyncCache(postId: String) {
        removePost(postId)
        syncCacheAfterLocalUpdate()
    }

    /**
     * The base class inserts the post before the sync, so the cache stores the feed with the new
     * post.
     */
    override fun insertPublishedPost(postItem: PostItem) {
        super.insertPublishedPost(postItem)
        syncCacheAfterLocalUpdate()
    }

    /**
     * Captures the paging position so another screen can continue loading this feed from the same
     * version and more-data flag.
     */
    fun exportImmersivePagingSnapshot(): StrollVideoImmersivePagingSnapshot {
        return StrollVideoImmersivePagingSnapshot(
            nextVersion = lastVersion,
            hasMore = state.value.hasMoreData
        )
    }

    /**
     * Returns false while any load is running, and when neither timestamp has been set. Example:
     * no request yet, data time 10_000, now 40_000, interval 30_000 gives 30_000 >= 30_000, so it
     * returns true.
     */
    fun shouldAutoRefreshOnResume(intervalMillis: Long): Boolean {
        val currentState = _state.value
        if (currentState.isLoading || currentState.isRefreshing || currentState.isLoadingMore) {
            return false
        }

        // A zero request time means no network load has happened. In that case the age of the
        // cached or seeded data decides.
        val baseTimestamp = lastRequestTimeMillis.takeIf { it > 0L } ?: lastDataTimestampMillis
        if (baseTimestamp <= 0L) {
            return false
        }

        return System.currentTimeMillis() - baseTimestamp >= intervalMillis
    }

    /**
     * The handle*Event methods apply changes made elsewhere. They call no network and post no
     * event back, so receiving an event never triggers another one.
     */
    fun handleCommentChangedEvent(event: StrollPostCommentChangedEvent) {
        _state.update { currentState ->
            currentState.copy(
                feedItems = currentState.feedItems.map { item ->
                    if (item is PostItem && item.id == event.postId) {
                        item.copy(commentCount = event.commentCount)
                    } else {
                        item
                    }
                }
            )
        }
        syncCacheAfterLocalUpdate()
    }

    fun handleFavorChangedEvent(event: StrollPostFavorChangedEvent) {
        _state.update { currentState ->
            currentState.copy(
                feedItems = currentState.feedItems.map { item ->
                    if (item is PostItem && item.id == event.postId) {
                        item.copy(favorCount = event.favorCount, isFavor = event.isFavored)
                    } else {
                        item
                    }
                }
            )
        }
        syncCacheAfterLocalUpdate()
    }

    /**
     * A follow change touches every post by that author, and also the matching cards inside
     * recommend-friend items.
     */
    fun handleFollowChangedEvent(event: StrollUserFollowChangedEvent) {
        _state.update { currentState ->
            currentState.copy(
                feedItems = currentState.feedItems.map { item ->
                    when (item) {
                        is PostItem -> {
                            if (item.uid == event.userId) {
                                item.copy(isFollowed = event.isFollowed)
                            } else {
                                item
                            }
                        }

                        is RecommendFriendItem -> {
                            item.copy(
                                recommendList = item.recommendList.map { card ->
                                    if (card.uid == event.userId) {
                                        card.copy(isFollowed = event.isFollowed)
                                    } else {
                                        card
                                    }
                                }
                            )
                        }

                        else -> item
                    }
                }
            )
        }
        syncCacheAfterLocalUpdate()
    }

    fun handleLikeChangedEvent(event: StrollPostLikeChangedEvent) {
        _state.update { currentState ->
            currentState.copy(
                feedItems = currentState.feedItems.map { item ->
                    if (item is PostItem && item.id == event.postId) {
                        item.copy(likeCount = event.likeCount, isLiked = event.isLiked)
                    } else {
                        item
                    }
                }
            )
        }
        syncCacheAfterLocalUpdate()
    }

    /**
     * With neither flag set this is an initial load. It needs a category and is served from the
     * memory cache when a valid entry exists. Refresh and load-more skip the cache and go to the
     * network even without a category, in which case an empty tag is sent.
     */
    private fun loadData(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        if (!isRefresh && !isLoadMore) {
            val categoryId = getCategoryIdOrNull() ?: return
            StrollCategoryFeedCache.getMemoryValidEntry(categoryId)?.let { cacheEntry ->
                Log.d(
                    TAG,
                    "loadData hit cache, categoryId=$categoryId, items=${cacheEntry.feedItems.size}, nextVersion=${cacheEntry.nextVersion}"
                )
                applyCacheEntry(cacheEntry)
                return
            }
        }

        // The request and all state changes it causes run in viewModelScope, so they stop when the
        // view model is cleared.
        viewModelScope.launch {
            lastRequestTimeMillis = System.currentTimeMillis()
            // Version 0 asks for the first page. Only load-more continues from the version stored
            // by the last response or cache entry.
            val currentVersion = if (isLoadMore) lastVersion else 0L
            val categoryId = getCategoryIdOrNull()
            Log.d(
                TAG,
                "loadData request network, categoryId=$categoryId, isRefresh=$isRefresh, isLoadMore=$isLoadMore, nextVersion=$currentVersion"
            )
            when {
                isRefresh -> updateRefreshingState(true)
                isLoadMore -> updateLoadingMoreState(true)
                else -> updateLoadingState(true)
            }
            
            try {
                val gateway = appManager.network.gateway
                val api = apiStrollDiscoverQuery(
                    tag = category?.id ?: "",
                    nextVersion = currentVersion
                )
                // ioGet runs the gateway request away from the caller's thread. The result is
                // handled back in this coroutine.
                val response = ioGet {
                    gateway.request(api, ApiStrollDiscoverQuery.Response.Data::class)
                }
                val data = response.model
                val nextVersion = data.nextVersion
                val rawItems = data.items.orEmpty()
                // Raw entries that toStrollItem cannot map are dropped before filtering.
                val strollItems = rawItems.mapNotNull { it.toStrollItem() }
                val sanitizedItems = filterGuideEntryItems(categoryId, strollItems)

                if (isLoadMore) {
                    appendFeedItems(sanitizedItems)
                } else {
                    updateFeedItems(sanitizedItems)
                }

                lastVersion = nextVersion
                lastDataTimestampMillis = System.currentTimeMillis()

                // The more-data check receives the raw response items, not the mapped and filtered
                // list. Items dropped locally therefore do not end paging.
                val hasMoreData = hasStrollNextPage(nextVersion, rawItems)
                updateHasMoreData(hasMoreData)
                categoryId?.let {
                    // The cache gets the raw response data, while the state holds the filtered
                    // items. Nothing is cached when no category is set.
                    StrollCategoryFeedCache.saveFromNetwork(
                        categoryId = it,
                        data = data
                    )
                    Log.d(
                        TAG,
                        "loadData saved cache, categoryId=$it, items=${_state.value.feedItems.size}, nextVersion=$nextVersion, hasMoreData=$hasMoreData"
                    )
                }
            } catch (e: Exception) {
                val categoryId = getCategoryIdOrNull()
                Log.d(
                    TAG,
                    "loadData network failed, categoryId=$categoryId, isRefresh=$isRefresh, isLoadMore=$isLoadMore, message=${e.message}"
                )
                // The persisted cache is tried only for a first load or refresh, with a category
                // set and an empty feed. A failed load-more, or a failure while items are shown,
                // keeps the current items and reports the error.
                val persistedCacheEntry = if (!isLoadMore && categoryId != null && _state.value.feedItems.isEmpty()) {
                    StrollCategoryFeedCache.getPersistedValidEntry(categoryId)
                } else {
                    null
                }

                if (persistedCacheEntry != null) {
                    Log.d(
                        TAG,
                        "loadData fallback persisted cache, categoryId=$categoryId, items=${persistedCacheEntry.feedItems.size}, nextVersion=${persistedCacheEntry.nextVersion}"
                    )
                    applyCacheEntry(persistedCacheEntry)
                    return@launch
                }

                // The exception message is preferred. The fixed texts are used only when it is
                // null.
                val message = e.message ?: if (isRefresh) "刷新失败" else "加载失败"
                updateRequestError(message = message, isLoadMore = isLoadMore)
            }
        }
    }



    /**
     * 更新评论数（通过 Flow 通知更新）
     */
    fun updateCommentCount(postId: String, newCount: Int) {
        // Only the state and cache change here. Unlike the toggle methods, no event is posted.
        viewModelScope.launch {
            // 使用 update 函数确保原子性，避免竞态条件导致丢失更新
            _state.update { currentState ->
                val updatedFeedItems = currentState.feedItems.map { item ->
                    if (item is PostItem && item.id == postId) {
                        item.copy(commentCount = newCount)
                    } else {
                        item
                    }
                }
                currentState.copy(feedItems = updatedFeedItems)
            }
            syncCacheAfterLocalUpdate()
        }
    }

    /**
     * 点赞/取消点赞
     */
    fun toggleLike(postId: String) {
        viewModelScope.launch {
            // The post is looked up when the coroutine runs. If it is missing, or its id is not
            // numeric, nothing is sent and nothing is shown.
            val targetPost = _state.value.feedItems
                .filterIsInstance<PostItem>()
                .firstOrNull { it.id == postId }
                ?: return@launch
            val isCurrentlyLiked = targetPost.isLiked
            val currentUid = targetPost.uid
            val trendId = postId.toLongOrNull() ?: return@launch

            // The state is not changed before the request. On failure the feed keeps its old
            // values and only a toast appears.
            runCatching {
                if (isCurrentlyLiked) {
                    val gateway = appManager.network.gateway
                    val api = apiStrollPostUnlike(trendId, currentUid)
                    ioGet { gateway.request(api, ApiStrollPostUnlike.Response::class) }
                } else {
                    val gateway = appManager.network.gateway
                    val api = apiStrollPostLike(trendId, currentUid)
                    ioGet { gateway.request(api, ApiStrollPostLike.Response::class) }
                }
            }.onSuccess {
                // The new values come from the snapshot taken before the request. Example:
                // likeCount 5 and not liked gives 6 and liked; liked with 5 gives 4 and not liked.
                val newLikeCount = if (!isCurrentlyLiked) {
                    targetPost.likeCount + 1
                } else {
                    targetPost.likeCount - 1
                }
                val newIsLiked = !isCurrentlyLiked

                // 使用 update 函数确保原子性，避免竞态条件导致丢失更新
                _state.update { currentState ->
                    val updatedFeedItems = currentState.feedItems.map { item ->
                        if (item is PostItem && item.id == postId) {
                            item.copy(likeCount = newLikeCount, isLiked = newIsLiked)
                        } else {
                            item
                        }
                    }
                    currentState.copy(feedItems = updatedFeedItems)
                }
                // Posted after the local update so other screens can mirror the same count and
                // flag. This view model's own handler would then write identical values.
                EventBusHelper.getInstance().post(
                    StrollPostLikeChangedEvent(
                        postId = postId,
                        isLiked = newIsLiked,
                        likeCount = newLikeCount
                    )
                )
                syncCacheAfterLocalUpdate()
            }.onFailure { throwable ->
                showToastMessage(
                    resolveErrorMessage(
                        throwable = throwable,
                        fallbackMessage = if (isCurrentlyLiked) "取消点赞失败，请稍后重试" else "点赞失败，请稍后重试"
                    )
                )
            }
        }
    }

    /**
     * 收藏/取消收藏
     */
    fun toggleFavor(postId: String) {
        viewModelScope.launch {
            // The same lookup rule as toggleLike applies: an unknown post or a non-numeric id ends
            // the call silently.
            val targetPost = _state.value.feedItems
                .filterIsInstance<PostItem>()
                .firstOrNull { it.id == postId }
                ?: return@launch
            val isCurrentlyFavored = targetPost.isFavor
            val currentUid = targetPost.uid
            val trendId = postId.toLongOrNull() ?: return@launch

            runCatching {
                if (isCurrentlyFavored) {
                    val gateway = appManager.network.gateway
                    val api = apiStrollPostUncollect(trendId, currentUid)
                    ioGet { gateway.request(api, ApiStrollPostUncollect.Response::class) }
                } else {
                    val gateway = appManager.network.gateway
                    val api = apiStrollPostCollect(trendId, currentUid)
                    ioGet { gateway.request(api, ApiStrollPostCollect.Response::class) }
                }
            }.onSuccess {
                // Example: favorCount 3 and not favored gives 4 and favored. Favored with 3 gives
                // 2 and not favored.
                val newFavorCount = if (!isCurrentlyFavored) {
                    targetPost.favorCount + 1
                } else {
                    targetPost.favorCount - 1
                }
                val newIsFavor = !isCurrentlyFavored

                // 使用 update 函数确保原子性，避免竞态条件导致丢失 update
                _state.update { currentState ->
                    val updatedFeedItems = currentState.feedItems.map { item ->
                        if (item is PostItem && item.id == postId) {
                            item.copy(favorCount = newFavorCount, isFavor = newIsFavor)
                        } else {
                            item
                        }
                    }
                    currentState.copy(feedItems = updatedFeedItems)
                }
                EventBusHelper.getInstance().post(
                    StrollPostFavorChangedEvent(
                        postId = postId,
                        isFavored = newIsFavor,
                        favorCount = newFavorCount
                    )
                )
                syncCacheAfterLocalUpdate()
            }.onFailure { throwable ->
                showToastMessage(
                    resolveErrorMessage(
                        throwable = throwable,
                        fallbackMessage = if (isCurrentlyFavored) "取消收藏失败，请稍后重试" else "收藏失败，请稍后重试"
                    )
                )
            }
        }
    }

    /**
     * 关注指定作者
     */
    fun updateFollowSuccess(uid: String) {
        // Sends a real follow request through updateFollowState, not just a local state change.
        updateFollowState(uid = uid, isFollowed = true)
    }

    /**
     * 关注 / 取消关注
     */
    fun updateFollowState(uid: String, isFollowed: Boolean) {
        // The author is not looked up in the feed, so the request is sent even when no item shows
        // that uid. The feed changes only after the request succeeds.
        viewModelScope.launch {
            runCatching {
                if (isFollowed) {
                    val gateway = appManager.network.gateway
                    val api = apiStrollAuthorFollow(uid)
                    ioGet { gateway.request(api, ApiStrollAuthorFollow.Response::class) }
                } else {
                    val gateway = appManager.network.gateway
                    val api = apiStrollAuthorUnfollow(uid)
                    ioGet { gateway.request(api, ApiStrollAuthorUnfollow.Response::class) }
                }
            }.onSuccess {
                // Every post by this author and every recommend card with this uid gets the new
                // flag. Other item types pass through unchanged.
                _state.update { currentState ->
                    currentState.copy(
                        feedItems = currentState.feedItems.map { item ->
                            when (item) {
                                is PostItem -> {
                                    if (item.uid == uid) {
                                        item.copy(isFollowed = isFollowed)
                                    } else {
                                        item
                                    }
                                }
                                is RecommendFriendItem -> {
                                    item.copy(
                                        recommendList = item.recommendList.map { recommendCard ->
                                            if (recommendCard.uid == uid) {
                                                recommendCard.copy(isFollowed = isFollowed)
                                            } else {
                                                recommendCard
                                            }
                                        }
                                    )
                                }
                                else -> item
                            }
                        }
                    )
                }
                // Carries the uid and new flag so other screens holding the same author can update
                // without a request.
                EventBusHelper.getInstance().post(
                    StrollUserFollowChangedEvent(
                        userId = uid,
                        isFollowed = isFollowed
                    )
                )
                syncCacheAfterLocalUpdate()
            }.onFailure { throwable ->
                showToastMessage(
                    resolveErrorMessage(
                        throwable = throwable,
                        fallbackMessage = if (isFollowed) "关注失败，请稍后重试" else "取消关注失败，请稍后重试"
                    )
                )
            }
        }
    }
}
