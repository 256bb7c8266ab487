/*
 * Drives a full-screen, swipeable video feed: it builds a page list from the start payload's
 * seeds, fetches full post details for the pages next to the visible one, and pages in more videos
 * near the end of the list from the list API chosen by the scene. All screen data is held in one
 * UiState flow. Like, favor, follow and comment changes are applied to that state, and one-off
 * messages go out on a separate toast flow. initialize must run first, because scene, source,
 * paging cursor and ids are read from the payload there and every later load depends on them.
 */
package com.jaltabex.lxy.stroll.video.immersive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostExpose
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorVideoPosts
import com.jaltabex.lxy.api.stroll.apiStrollDiscoverVideoQuery
import com.jaltabex.lxy.api.stroll.apiStrollFollowingVideoQuery
import com.jaltabex.lxy.api.stroll.apiStrollPostCollectVideoList
import com.jaltabex.lxy.api.stroll.apiStrollOnsitePostDetail
import com.jaltabex.lxy.api.stroll.apiStrollPostCollect
import com.jaltabex.lxy.api.stroll.apiStrollPostDetail
import com.jaltabex.lxy.api.stroll.apiStrollPostExpose
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostLikeVideoList
import com.jaltabex.lxy.api.stroll.apiStrollPostUncollect
import com.jaltabex.lxy.api.stroll.apiStrollPostUnlike
import com.jaltabex.lxy.api.stroll.apiStrollPostVisitVideoList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.stroll.event.StrollPostCommentChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostFavorChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.toPostItem
import com.jaltabex.lxy.stroll.profile.StrollProfileRepository
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePageItem
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Its coroutines run in viewModelScope, which uses the main dispatcher, so the plain mutable sets
 * and flags below are only touched from that thread.
 */
class StrollVideoImmersiveViewModel : ViewModel() {

    /**
     * pageItems may hold pages whose postItem is still null; only pages with a loaded postItem
     * take part in like, favor, follow and comment updates.
     */
    data class UiState(
        val pageItems: List<StrollVideoImmersivePageItem> = emptyList(),
        val currentPosition: Int = 0,
        val isInitialLoading: Boolean = true,
        val hasFatalError: Boolean = false,
        val hasMore: Boolean = false
    )

    /**
     * Internal rather than private, so code in the same module can read or replace the state
     * directly.
     */
    internal val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()
    /**
     * tryEmit never suspends. With replay 0 and one buffer slot, a message is lost if no collector
     * is active and can be refused while a slow collector still has one pending.
     */
    private val _toastMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastMessage: SharedFlow<String> = _toastMessage.asSharedFlow()

    /**
     * Ids whose detail request is in flight; ensureDetailsAround checks this set so the same
     * detail is not requested twice.
     */
    internal val loadingDetailPostIds = mutableSetOf<String>()
    /**
     * reportingExposePostIds guards in-flight expose calls and reportedExposePostIds records
     * finished ones; an id is only ever in one of them while a request runs.
     */
    internal val reportingExposePostIds = mutableSetOf<String>()
    internal val reportedExposePostIds = mutableSetOf<String>()
    private val profileRepository = StrollProfileRepository.INSTANCE

    /**
     * One-shot guard, so a second initialize call (for example after re-creation of the screen
     * with the same ViewModel) does not reset state or reload.
     */
    private var hasInitialized = false
    var scene: StrollVideoImmersiveScene = StrollVideoImmersiveScene.SINGLE
        private set
    var source: String? = null
        private set
    var category: String? = null
        private set
    private var categoryId: String? = null
    private var profileUserId: String? = null
    private var singleReqId: String? = null
    /**
     * Paging cursor passed to the list APIs; it is replaced by each successful load-more response.
     */
    private var nextVersion = 0L
    /**
     * Internal copy of UiState.hasMore that loadMoreIfNeeded reads; both are updated together
     * after each load.
     */
    private var hasMore = false
    /**
     * Allows only one load-more request at a time; it is cleared after both success and failure.
     */
    private var isLoadingMore = false

    fun applyCommentChangedEvent(event: StrollPostCommentChangedEvent) {
        // Goes through applyPostMutation, so an event for a page whose detail has not loaded yet
        // is ignored.
        applyPostMutation(event.postId) { post ->
            post.copy(commentCount = event.commentCount)
        }
    }

    fun applyFavorChangedEvent(event: StrollPostFavorChangedEvent) {
        applyPostMutation(event.postId) { post ->
            post.copy(
                favorCount = event.favorCount,
                isFavor = event.isFavored
            )
        }
    }

    fun applyFollowChangedEvent(event: StrollUserFollowChangedEvent) {
        // Matches by author instead of post, so every loaded page by the same user flips together;
        // pages without a postItem are left as they are.
        _uiState.update { state ->
            state.copy(
                pageItems = state.pageItems.map { item ->
                    val postItem = item.postItem ?: return@map item
                    if (postItem.uid != event.userId) {
                        return@map item
                    }
                    item.withLoaded(postItem.copy(isFollowed = event.isFollowed))
                }
            )
        }
    }

    fun applyLikeChangedEvent(event: StrollPostLikeChangedEvent) {
        applyPostMutation(event.postId) { post ->
            post.copy(
                likeCount = event.likeCount,
                isLiked = event.isLiked
            )
        }
    }

    /**
     * The position may point into an empty list, since it is reset to 0 in that case.
     */
    fun getCurrentPosition(): Int = _uiState.value.currentPosition

    /**
     * Returns null when the list is empty or the current page has not loaded its detail yet.
     */
    fun getCurrentPostItem(): PostItem? {
        return _uiState.value.pageItems.getOrNull(_uiState.value.currentPosition)?.postItem
    }

    fun initialize(payload: StrollVideoImmersiveStartPayload) {
        if (hasInitialized) return
        hasInitialized = true
        scene = StrollVideoImmersiveScene.fromValue(payload.scene)
        source = payload.source
        category = payload.category
        categoryId = payload.categoryId
        profileUserId = payload.profileUserId
        // A blank reqId counts as absent, so the single-post fetch below only runs with a usable
        // id.
        singleReqId = payload.reqId?.takeIf { it.isNotBlank() }
        nextVersion = payload.pagingSnapshot.nextVersion
        hasMore = payload.pagingSnapshot.hasMore

        // distinctBy keeps the first seed for each postId, so duplicate seeds cannot create two
        // pages for one post. Seeds that cannot be turned into a PostItem give pages that
        // ensureDetailsAround later fetches.
        val pageItems = payload.seeds
            .distinctBy { it.postId }
            .map { seed ->
                StrollVideoImmersivePageItem(
                    postId = seed.postId,
                    authorId = seed.authorId,
                    coverUrl = seed.coverUrl,
                    postItem = seed.toPostItemOrNull()
                )
            }
        // Falls back to the first page when the initial post is not among the seeds; for seeds [a,
        // b, c] and initialPostId b the position is 1.
        val targetPosition = pageItems.indexOfFirst { it.postId == payload.initialPostId }
            .takeIf { it >= 0 }
            ?: 0

        // With no seeds in the SINGLE scene, the post is fetched by reqId and the screen stays in
        // its loading state until loadSinglePostDetail replaces the whole UiState.
        if (pageItems.isEmpty() && scene == StrollVideoImmersiveScene.SINGLE && !singleReqId.isNullOrBlank()) {
            _uiState.value = UiState(
                pageItems = emptyList(),
                currentPosition = 0,
                isInitialLoading = true,
                hasFatalError = false,
                hasMore = false
            )
            loadSinglePostDetail(singleReqId.orEmpty())
            return
        }

        // An empty seed list outside that path is shown as a fatal error right away, with loading
        // already finished.
        _uiState.value = UiState(
            pageItems = pageItems,
            currentPosition = targetPosition,
            isInitialLoading = false,
            hasFatalError = pageItems.isEmpty(),
            hasMore = hasMore
        )
        // Must run after the state is set, because it reads currentPosition from _uiState.
        markInitialPostAsExposedIfNeeded(pageItems)
        ensureDetailsAround(targetPosition)
    }

    /**
     * Does nothing for an unknown id. Otherwise the page is dropped and the position is clamped so
     * it stays valid.
     */
    fun removePost(postId: String) {
        val currentState = _uiState.value
        if (currentState.pageItems.none { it.postId == postId }) {
            return
        }
        val currentPosition = currentState.currentPosition
        val updatedItems = currentState.pageItems.filterNot { it.postId == postId }
        // Example: three pages with position 2 and the last one removed leaves lastIndex 1, so the
        // position becomes 1. Earlier pages keep their index value, so the visible page shifts to
        // the next one.
        val nextPosition = if (updatedItems.isEmpty()) {
            0
        } else {
            currentPosition.coerceAtMost(updatedItems.lastIndex)
        }
        // Removing the last page turns the screen into the fatal-error state.
        _uiState.value = currentState.copy(
            pageItems = updatedItems,
            currentPosition = nextPosition,
            isInitialLoading = false,
            hasFatalError = updatedItems.isEmpty(),
            hasMore = hasMore
        )
        if (updatedItems.isNotEmpty()) {
            ensureDetailsAround(nextPosition)
        }
    }

    fun reportPostExpose(postItem: PostItem) {
        val postId = postItem.id
        // Skips posts already reported or still being reported, so scrolling back and forth sends
        // at most one successful expose per post.
        if (postId in reportedExposePostIds || postId in reportingExposePostIds) {
            return
        }
        // Posts whose id is not numeric are never reported.
        val postIdLong = postId.toLongOrNull() ?: return
        val exposeList = listOf(
            StrollPostExpose().apply {
                this.postId = postIdLong
                this.authorId = postItem.uid
                this.exposeSource = "video_page"
            }
        )
        reportingExposePostIds += postId
        viewModelScope.launch {
            runCatching {
                val apiRequest: IHttpClient = getAppManager().network.gateway
                apiRequest.request(apiStrollPostExpose(exposeList))
            }.onSuccess {
                // Only success moves the id into the reported set. After a failure the id leaves
                // the in-flight set below, so a later call can try again.
                reportedExposePostIds += postId
            }.onFailure {
                it.printStackTrace()
            }
            // Runs after either outcome because runCatching catches the error.
            reportingExposePostIds -= postId
        }
    }

    /**
     * The state is not changed before the request. The new flag and count are taken from the
     * postItem read now and written only after the server call succeeds.
     */
    fun toggleFavor(postId: String) {
        val postItem = _uiState.value.pageItems.firstOrNull { it.postId == postId }?.postItem ?: return
        val postIdLong = postItem.id.toLongOrNull() ?: return
        val nextIsFavored = !postItem.isFavor
        viewModelScope.launch {
            runCatching {
                val apiRequest: IHttpClient = getAppManager().network.gateway
                if (nextIsFavored) {
                    apiRequest.request(apiStrollPostCollect(postIdLong, postItem.uid))
                } else {
                    apiRequest.request(apiStrollPostUncollect(postIdLong, postItem.uid))
                }
            }.onSuccess {
                // Example: favoring with favorCount 5 stores 6; unfavoring with 0 stays at 0
                // because of the lower bound.
                val nextFavorCount = if (nextIsFavored) {
                    postItem.favorCount + 1
                } else {
                    (postItem.favorCount - 1).coerceAtLeast(0)
                }
                updateLoadedPostItem(
                    postItem.copy(
                        isFavor = nextIsFavored,
                        favorCount = nextFavorCount
                    )
                )
                emitToast(if (nextIsFavored) "已收藏" else "已取消收藏")
            }.onFailure {
                emitToast("操作失败，请稍后重试")
            }
        }
    }

    /**
     * Unlike like and favor, the follow state is changed in the UI before the request and restored
     * to the earlier value if the request fails.
     */
    fun toggleFollow(postId: String) {
        val postItem = _uiState.value.pageItems.firstOrNull { it.postId == postId }?.postItem ?: return
        val nextFollowed = !postItem.isFollowed
        val followEvent = StrollUserFollowChangedEvent(postItem.uid, nextFollowed)
        // Applied to every loaded page by the same author, not only this post.
        applyFollowChangedEvent(followEvent)
        viewModelScope.launch {
            runCatching {
                val apiRequest: IHttpClient = getAppManager().network.gateway
                if (followEvent.isFollowed) {
                    apiRequest.request(apiStrollAuthorFollow(postItem.uid))
                } else {
                    apiRequest.request(apiStrollAuthorUnfollow(postItem.uid))
                }
            }.onSuccess {
                emitToast(if (followEvent.isFollowed) "已关注" else "已取消关注")
            }.onFailure {
                // Roll back the optimistic follow state
                applyFollowChangedEvent(
                    StrollUserFollowChangedEvent(
                        userId = postItem.uid,
                        isFollowed = postItem.isFollowed
                    )
                )
                emitToast("操作失败，请稍后重试")
            }
        }
    }

    /**
     * Works like toggleFavor, with no toast on success. On failure the message comes from the
     * error resolver, with a fallback that depends on the direction of the change.
     */
    fun toggleLike(postId: String) {
        val postItem = _uiState.value.pageItems.firstOrNull { it.postId == postId }?.postItem ?: return
        val postIdLong = postItem.id.toLongOrNull() ?: return
        val nextIsLiked = !postItem.isLiked
        viewModelScope.launch {
            runCatching {
                val apiRequest: IHttpClient = getAppManager().network.gateway
                if (nextIsLiked) {
                    apiRequest.request(apiStrollPostLike(postIdLong, postItem.uid))
                } else {
                    apiRequest.request(apiStrollPostUnlike(postIdLong, postItem.uid))
                }
            }.onSuccess {
                // Example: liking with likeCount 12 stores 13; unliking at 0 stays at 0.
                val nextLikeCount = if (nextIsLiked) {
                    postItem.likeCount + 1
                } else {
                    (postItem.likeCount - 1).coerceAtLeast(0)
                }
                updateLoadedPostItem(
                    postItem.copy(
                        isLiked = nextIsLiked,
                        likeCount = nextLikeCount
                    )
                )
            }.onFailure {
                emitToast(
                    resolveErrorMessage(
                        throwable = it,
                        fallbackMessage = if (nextIsLiked) "点赞失败，请稍后重试" else "取消点赞失败，请稍后重试"
                    )
                )
            }
        }
    }

    /**
     * Does the same thing as applyCommentChangedEvent, but is called directly instead of from an
     * event.
     */
    fun updateCommentCount(postId: String, newCount: Int) {
        applyPostMutation(postId) { post ->
            post.copy(commentCount = newCount)
        }
    }

    /**
     * Called as the user swipes. The position is clamped to the list, then nearby details are
     * fetched and the next page may be loaded.
     */
    fun updateCurrentPosition(position: Int) {
        val pageItems = _uiState.value.pageItems
        if (pageItems.isEmpty()) {
            return
        }
        // Example: with 4 pages, position 7 becomes 3 and -1 becomes 0.
        val targetPosition = position.coerceIn(0, pageItems.lastIndex)
        _uiState.update { state -> state.copy(currentPosition = targetPosition) }
        ensureDetailsAround(targetPosition)
        loadMoreIfNeeded(targetPosition)
    }

    private fun appendPageItems(newPageItems: List<StrollVideoImmersivePageItem>) {
        if (newPageItems.isEmpty()) {
            return
        }
        // existingIds.add returns false for an id already present, so the filter drops both posts
        // already on screen and repeats within the new batch.
        _uiState.update { state ->
            val existingIds = state.pageItems.map { it.postId }.toMutableSet()
            val pageItems = state.pageItems + newPageItems.filter { existingIds.add(it.postId) }
            state.copy(pageItems = pageItems)
        }
    }

    /**
     * Only pages that match the id and have a loaded postItem are changed; other pages stay the
     * same objects.
     */
    private fun applyPostMutation(postId: String, transform: (PostItem) -> PostItem) {
        _uiState.update { state ->
            state.copy(
                pageItems = state.pageItems.map { item ->
                    val postItem = item.postItem ?: return@map item
                    if (item.postId != postId) {
                        return@map item
                    }
                    item.withLoaded(transform(postItem))
                }
            )
        }
    }

    /**
     * The cover is the image URL of the first media entry with mediaType 2, or an empty string
     * when there is none.
     */
    internal fun createPageItem(postItem: PostItem): StrollVideoImmersivePageItem {
        return StrollVideoImmersivePageItem(
            postId = postItem.id,
            authorId = postItem.uid,
            coverUrl = postItem.mediaList.orEmpty().firstOrNull { it.mediaType == 2 }?.imageUrl.orEmpty(),
            postItem = postItem
        )
    }

    internal fun emitToast(message: String) {
        _toastMessage.tryEmit(message)
    }

    /**
     * Fetches details for the centre page and DETAIL_PRELOAD_OFFSET pages on each side, clamped to
     * the list. For example, centre 0 in five pages covers indices 0 and 1.
     */
    private fun ensureDetailsAround(centerPosition: Int) {
        val pageItems = _uiState.value.pageItems
        if (pageItems.isEmpty()) {
            return
        }
        val from = (centerPosition - DETAIL_PRELOAD_OFFSET).coerceAtLeast(0)
        val to = (centerPosition + DETAIL_PRELOAD_OFFSET).coerceAtMost(pageItems.lastIndex)
        for (index in from..to) {
            val pageItem = pageItems[index]
            // Skips pages that already have data or whose load is running, tracked both on the
            // page item and in loadingDetailPostIds.
            if (pageItem.postItem != null || pageItem.isLoading || pageItem.postId in loadingDetailPostIds) {
                continue
            }
            loadPostDetail(postId = pageItem.postId, authorId = pageItem.authorId)
        }
    }

    internal fun isVideoPost(postItem: PostItem): Boolean {
        // A post counts as video if its type is 2 or any media entry has mediaType 2. Details that
        // fail this check are marked as failed.
        return postItem.type == 2 || postItem.mediaList.orEmpty().any { it.mediaType == 2 }
    }

    /**
     * The category tag comes from categoryId, sent as an empty string when it is missing. A null
     * response model gives no items, cursor 0, and a hasMore decided by hasStrollNextPage.
     */
    private suspend fun loadMoreCategory(): LoadMoreResult {
        val apiRequest: IHttpClient = getAppManager().network.gateway
        val request = apiStrollDiscoverVideoQuery(
            tag = categoryId.orEmpty(),
            nextVersion = nextVersion
        )
        val response = apiRequest.request(request)
        val data = response.model
        val rawItems = data?.items.orEmpty()
        return LoadMoreResult(
            pageItems = rawItems.map { createPageItem(it.toPostItem()) },
            nextVersion = data?.nextVersion ?: 0L,
            hasMore = hasStrollNextPage(data?.nextVersion ?: 0L, rawItems)
        )
    }

    /**
     * Same shape as loadMoreCategory, but reads the posts list of the favorites response.
     */
    private suspend fun loadMoreFavorites(): LoadMoreResult {
        val apiRequest: IHttpClient = getAppManager().network.gateway
        val request = apiStrollPostCollectVideoList(
            nextVersion = nextVersion
        )
        val response = apiRequest.request(request)
        val data = response.model
        val rawItems = data?.posts.orEmpty()
        return LoadMoreResult(
            pageItems = rawItems.map { createPageItem(it.toPostItem()) },
            nextVersion = data?.nextVersion ?: 0L,
            hasMore = hasStrollNextPage(data?.nextVersion ?: 0L, rawItems)
        )
    }

    private suspend fun loadMoreFollow(): LoadMoreResult {
        val apiRequest: IHttpClient = getAppManager().network.gateway
        val request = apiStrollFollowingVideoQuery(
            nextVersion = nextVersion
        )
        val response = apiRequest.request(request)
        val data = response.model
        val rawItems = data?.items.orEmpty()
        return LoadMoreResult(
            pageItems = rawItems.map { createPageItem(it.toPostItem()) },
            nextVersion = data?.nextVersion ?: 0L,
            hasMore = hasStrollNextPage(data?.nextVersion ?: 0L, rawItems)
        )
    }

    /**
     * Runs only for multi-page scenes, while more data exists and no other load is running.
     */
    private fun loadMoreIfNeeded(position: Int) {
        val pageItems = _uiState.value.pageItems
        if (!hasMore || isLoadingMore || scene == StrollVideoImmersiveScene.SINGLE || pageItems.isEmpty()) {
            return
        }
        // Loads once the position reaches the last LOAD_MORE_PRELOAD_OFFSET + 1 pages. With 10
        // pages (lastIndex 9), positions 8 and 9 trigger a load; 7 is below 8 and returns.
        if (position < pageItems.lastIndex - LOAD_MORE_PRELOAD_OFFSET) {
            return
        }
        // Set before launch so a swipe during the request cannot start a second load.
        isLoadingMore = true
        viewModelScope.launch {
            runCatching {
                when (scene) {
                    StrollVideoImmersiveScene.CATEGORY -> loadMoreCategory()
                    StrollVideoImmersiveScene.FOLLOW -> loadMoreFollow()
                    StrollVideoImmersiveScene.MY_LIKES -> loadMoreLikes()
                    StrollVideoImmersiveScene.MY_FAVORITES -> loadMoreFavorites()
                    StrollVideoImmersiveScene.POST_VISIT_HISTORY -> loadMorePostVisitHistory()
                    StrollVideoImmersiveScene.PROFILE -> loadMoreProfile()
                    // SINGLE is filtered out above; this branch gives an empty result with hasMore
                    // false.
                    StrollVideoImmersiveScene.SINGLE -> LoadMoreResult()
                }
            }.onSuccess { result ->
                appendPageItems(result.pageItems)
                // The cursor and flag are replaced even when the batch is empty, so a response
                // that reports no next page ends paging.
                nextVersion = result.nextVersion
                hasMore = result.hasMore
                _uiState.update { state -> state.copy(hasMore = hasMore) }
                // New pages may now be inside the preload window around the current position, so
                // their details are requested.
                ensureDetailsAround(_uiState.value.currentPosition)
            }.onFailure {
                emitToast(resolveErrorMessage(it, "加载失败，请稍后重试"))
            }
            isLoadingMore = false
        }
    }

    private suspend fun loadMoreLikes(): LoadMoreResult {
        val apiRequest: IHttpClient = getAppManager().network.gateway
        val request = apiStrollPostLikeVideoList(
            nextVersion = nextVersion
        )
        val response = apiRequest.request(request)
        val data = response.model
        val rawItems = data?.posts.orEmpty()
        return LoadMoreResult(
            pageItems = rawItems.map { createPageItem(it.toPostItem()) },
            nextVersion = data?.nextVersion ?: 0L,
            hasMore = hasStrollNextPage(data?.nextVersion ?: 0L, rawItems)
        )
    }

    /**
     * This API takes and returns the cursor as a string. A missing or non-numeric nextVersion in
     * the reply becomes 0.
     */
    private suspend fun loadMorePostVisitHistory(): LoadMoreResult {
        val apiRequest: IHttpClient = getAppManager().network.gateway
        val request = apiStrollPostVisitVideoList(
            nextVersion.toString()
        )
        val response = apiRequest.request(request)
        val data = response.model
        val rawItems = data?.posts.orEmpty()
        val result = data?.nextVersion?.toLongOrNull() ?: 0L
        return LoadMoreResult(
            pageItems = rawItems.map { createPageItem(it.toPostItem()) },
            nextVersion = result,
            hasMore = hasStrollNextPage(result, rawItems)
        )
    }

    /**
     * Without a profile user id an empty result with hasMore false is returned, which ends paging
     * for this screen.
     */
    private suspend fun loadMoreProfile(): LoadMoreResult {
        val userId = profileUserId.orEmpty()
        if (userId.isBlank()) {
            return LoadMoreResult()
        }
        val apiRequest: IHttpClient = getAppManager().network.gateway
        val request = apiStrollAuthorVideoPosts(
            authorId = userId,
            nextVersion = nextVersion
        )
        val response = apiRequest.request(request)
        val data = response.model
        val rawItems = data?.posts.orEmpty()
        return LoadMoreResult(
            pageItems = rawItems.map { createPageItem(it.toPostItem()) },
            nextVersion = data?.nextVersion ?: 0L,
            hasMore = hasStrollNextPage(data?.nextVersion ?: 0L, rawItems)
        )
    }

    /**
     * Non-numeric ids are skipped without marking the page. Otherwise the id is recorded as
     * loading both in the set and on the page item before the request starts.
     */
    private fun loadPostDetail(postId: String, authorId: String) {
        val postIdLong = postId.toLongOrNull() ?: return
        loadingDetailPostIds += postId
        _uiState.update { state ->
            state.copy(
                pageItems = state.pageItems.map { pageItem ->
                    if (pageItem.postId == postId) pageItem.withLoading(true) else pageItem
                }
            )
        }
        viewModelScope.launch {
            runCatching {
                val apiRequest: IHttpClient = getAppManager().network.gateway
                apiRequest.request(apiStrollPostDetail(postIdLong, authorId)).model
            }.onSuccess { response ->
                val postItem = response?.post?.let { runCatching { it.toPostItem() }.getOrNull() }
                if (postItem == null || !isVideoPost(postItem)) {
                    markPostLoadFailed(postId)
                } else {
                    updateLoadedPostItem(postItem)
                }
            }.onFailure {
                markPostLoadFailed(postId)
            }
            // Cleared after both outcomes so the id is no longer blocked in ensureDetailsAround.
            loadingDetailPostIds -= postId
        }
    }

    /**
     * Replaces the whole UiState with one page or with the fatal-error state; hasMore is always
     * false here because SINGLE never pages.
     */
    private fun loadSinglePostDetail(reqId: String) {
        viewModelScope.launch {
            runCatching {
                val apiRequest: IHttpClient = getAppManager().network.gateway
                apiRequest.request(apiStrollOnsitePostDetail(reqId)).model
            }.onSuccess { response ->
                val postItem = response?.post?.let { runCatching { it.toPostItem() }.getOrNull() }
                if (postItem == null || !isVideoPost(postItem)) {
                    _uiState.value = UiState(
                        pageItems = emptyList(),
                        currentPosition = 0,
                        isInitialLoading = false,
                        hasFatalError = true,
                        hasMore = false
                    )
                    emitToast("视频为空或者已删除")
                    return@launch
                }
                val pageItem = createPageItem(postItem)
                _uiState.value = UiState(
                    pageItems = listOf(pageItem),
                    currentPosition = 0,
                    isInitialLoading = false,
                    hasFatalError = false,
                    hasMore = false
                )
            }.onFailure {
                // runCatching also catches coroutine cancellation; rethrowing it lets a cancelled
                // scope stop instead of showing the error state.
                if (it is CancellationException) throw it
                _uiState.value = UiState(
                    pageItems = emptyList(),
                    currentPosition = 0,
                    isInitialLoading = false,
                    hasFatalError = true,
                    hasMore = false
                )
                emitToast("视频为空或者已删除")
            }
        }
    }

    /**
     * Returns early unless the source is discovery or follow. In those cases the opened post (the
     * current position) is pre-marked as reported, so reportPostExpose never sends it.
     */
    private fun markInitialPostAsExposedIfNeeded(pageItems: List<StrollVideoImmersivePageItem>) {
        // Works on the list passed in and on the position already stored in state, so it must be
        // called after initialize has set _uiState.
        if (!shouldSkipInitialPostExposeReport()) {
            return
        }
        val postId = pageItems.getOrNull(_uiState.value.currentPosition)?.postId ?: return
        reportedExposePostIds += postId
    }

    /**
     * The page keeps its id and cover; how it is shown after failure is decided by
     * StrollVideoImmersivePageItem.withLoadFailed.
     */
    internal fun markPostLoadFailed(postId: String) {
        _uiState.update { state ->
            state.copy(
                pageItems = state.pageItems.map { pageItem ->
                    if (pageItem.postId == postId) pageItem.withLoadFailed() else pageItem
                }
            )
        }
    }

    internal fun resolveErrorMessage(throwable: Throwable?, fallbackMessage: String): String {
        return StrollLikeErrorMessageResolver.resolve(throwable = throwable, fallbackMessage = fallbackMessage)
    }

    private fun shouldSkipInitialPostExposeReport(): Boolean {
        // Exact, case-sensitive match on the source from the payload.
        return source == "discovery" || source == "follow"
    }

    /**
     * Matches PostItem.id to the page's postId and replaces the page's data for that post.
     */
    internal fun updateLoadedPostItem(postItem: PostItem) {
        _uiState.update { state ->
            state.copy(
                pageItems = state.pageItems.map { pageItem ->
                    if (pageItem.postId == postItem.id) pageItem.withLoaded(postItem) else pageItem
                }
            )
        }
    }

    /**
     * Default values mean no new pages, cursor 0 and no further paging.
     */
    data class LoadMoreResult(
        val pageItems: List<StrollVideoImmersivePageItem> = emptyList(),
        val nextVersion: Long = 0L,
        val hasMore: Boolean = false
    )

    companion object {
        /**
         * Window size on each side of the current page for detail preloading.
         */
        private const val DETAIL_PRELOAD_OFFSET = 1
        /**
         * How many pages before the end the next page starts loading.
         */
        private const val LOAD_MORE_PRELOAD_OFFSET = 1
    }
}
