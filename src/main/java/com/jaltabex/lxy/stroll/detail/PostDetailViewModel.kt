/*
 * Holds everything the post detail screen shows: the post itself, its threaded comment list, the
 * loading and error flags, and one-shot toast and like-animation events, all exposed as read-only
 * flows. A post arrives through setPostItem or from one of the two network loaders, and setting it
 * starts loading the first page of comments. Paging, expanding replies, posting, deleting and
 * syncing likes each copy CommentState inside a flow update and rebuild displayItems from the
 * lists they just copied, so the rendered list matches the state it was built from. Like, follow
 * and comment-count changes are broadcast to the rest of the app as EventBusHelper events.
 */
package com.jaltabex.lxy.stroll.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollOnsitePostDetail
import com.jaltabex.lxy.api.stroll.apiStrollPostDetail
import com.jaltabex.lxy.api.stroll.apiStrollPostLike
import com.jaltabex.lxy.api.stroll.apiStrollPostUnlike
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.repository.ICommentRepository
import com.jaltabex.lxy.stroll.comment.repository.RealCommentRepository
import com.jaltabex.lxy.stroll.comment.ui.ReplyLoadAction
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentLikeStateHelper
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentThreadDisplayHelper
import com.jaltabex.lxy.stroll.comment.ui.StrollReplyLoadActionResolver
import com.jaltabex.lxy.stroll.event.StrollPostCommentChangedEvent
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.toPostItem
import com.jaltabex.lxy.stroll.profile.StrollProfileRepository
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PostDetailViewModel : ViewModel() {

    // 帖子数据
    internal val _postItem = MutableStateFlow<PostItem?>(null)
    val postItem: StateFlow<PostItem?> = _postItem.asStateFlow()

    // 评论数据
    private val _commentState = MutableStateFlow(CommentState())
    val commentState: StateFlow<CommentState> = _commentState.asStateFlow()

    // 点赞动画事件
    internal val _playGlobalLike = MutableSharedFlow<Pair<Float, Float>>(extraBufferCapacity = 1)
    val playGlobalLike: SharedFlow<Pair<Float, Float>> = _playGlobalLike.asSharedFlow()

    // Toast 消息
    private val _toastMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastMessage: SharedFlow<String> = _toastMessage.asSharedFlow()

    // 评论 Repository
    val commentRepository: ICommentRepository = RealCommentRepository()

    private val profileRepository: StrollProfileRepository = StrollProfileRepository.INSTANCE

    /** 关注操作中的状态 */
    private val _isFollowLoading = MutableStateFlow(false)
    val isFollowLoading: StateFlow<Boolean> = _isFollowLoading.asStateFlow()

    /**
     * The four post-loading flags are written only by startPostLoading, showPostLoadError and the
     * success branches of the two detail loaders.
     */
    private val _isPostLoading = MutableStateFlow(false)
    val isPostLoading: StateFlow<Boolean> = _isPostLoading.asStateFlow()

    private val _postLoadError = MutableStateFlow(false)
    val postLoadError: StateFlow<Boolean> = _postLoadError.asStateFlow()

    /**
     * Null means the screen shows its generic error text. A message is filled in only for the
     * deleted-post code in handlePostLoadFailure.
     */
    private val _postLoadErrorMessage = MutableStateFlow<String?>(null)
    val postLoadErrorMessage: StateFlow<String?> = _postLoadErrorMessage.asStateFlow()

    /**
     * False only when the post is reported deleted, so the screen can hide its retry action.
     */
    private val _postLoadErrorRetryEnabled = MutableStateFlow(true)
    val postLoadErrorRetryEnabled: StateFlow<Boolean> = _postLoadErrorRetryEnabled.asStateFlow()

    // 当前 postId（用于加载评论）
    private var postId: String = ""
    // 当前 postUid（用于加载评论）
    private var postUid: String = ""

    // 是否已加载过评论
    private var isCommentsLoaded: Boolean = false

    /**
     * 设置帖子数据
     */
    fun setPostItem(item: PostItem) {
        _postItem.value = item
        // postId and postUid must be assigned before loadComments runs, because it returns at once
        // while postId is empty and sends both values as the comment target.
        postId = item.id
        postUid = item.uid

        // isCommentsLoaded becomes true only after a first comment page succeeds. Until then, each
        // call retries the first page. Once it has succeeded, later calls keep the existing
        // thread.
        if (!isCommentsLoaded) {
            loadComments()
        }
    }

    /** 加载 onsite 模式的帖子详情 */
    fun loadOnsitePostDetail(reqId: String) {
        viewModelScope.launch {
            // Clears any previous error, its message and the retry flag before the request, so a
            // retry starts from a plain loading state.
            startPostLoading()
            runCatching {
                val gateway = getAppManager().network.gateway
                gateway.request(
                    apiStrollOnsitePostDetail(reqId = reqId)
                )
            }.onSuccess { response ->
                val post = response.model.post
                // A response with no post, or a post that toPostItem maps to null, is shown as a
                // retryable error, the same as a failed request.
                val item = post?.toPostItem()
                if (item != null) {
                    _isPostLoading.value = false
                    // Loading is cleared before setPostItem so the spinner stops as soon as the
                    // post exists. The error flags were already reset by startPostLoading.
                    setPostItem(item)
                } else {
                    showPostLoadError()
                }
            }.onFailure { error ->
                handlePostLoadFailure(error)
            }
        }
    }

    /** 通过 postId + authorId 加载帖子详情 */
    fun loadPostDetail(postId: Long, authorId: String) {
        viewModelScope.launch {
            // Same flow as loadOnsitePostDetail; only the request differs, addressing the post by
            // numeric id plus author id instead of a request id.
            startPostLoading()
            runCatching {
                val gateway = getAppManager().network.gateway
                gateway.request(
                    apiStrollPostDetail(
                        postId = postId,
                        authorId = authorId,
                    )
                )
            }.onSuccess { response ->
                val post = response.model.post
                val item = post?.toPostItem()
                if (item != null) {
                    _isPostLoading.value = false
                    setPostItem(item)
                } else {
                    showPostLoadError()
                }
            }.onFailure { error ->
                handlePostLoadFailure(error)
            }
        }
    }

    private fun handlePostLoadFailure(error: Throwable) {
        // Only a CodesException carrying STROLL_HAS_DELETE gets its own message and disables
        // retry. Any other throwable, or a CodesException with another code, falls through to the
        // generic retryable error.
        val errorInfo = error as? CodesException
        if (errorInfo?.code == Codes.STROLL_HAS_DELETE) {
            showPostLoadError(errorInfo.message, canRetry = false)
        } else {
            showPostLoadError()
        }
    }

    private fun startPostLoading() {
        _isPostLoading.value = true
        _postLoadErrorMessage.value = null
        _postLoadErrorRetryEnabled.value = true
        _postLoadError.value = false
    }

    private fun showPostLoadError(
        errorMessage: String? = null,
        canRetry: Boolean = true
    ) {
        // With the default arguments this is the generic case: no message, and retry allowed.
        _isPostLoading.value = false
        _postLoadErrorMessage.value = errorMessage
        _postLoadErrorRetryEnabled.value = canRetry
        _postLoadError.value = true
    }

    internal fun showToastMessage(message: String) {
        // tryEmit does not suspend, so this can be called outside a coroutine. If the single
        // buffer slot is still occupied, the message is dropped.
        _toastMessage.tryEmit(message)
    }

    internal fun resolveErrorMessage(error: Throwable, fallbackMessage: String): String {
        return StrollLikeErrorMessageResolver.resolve(error, fallbackMessage)
    }

    /**
     * 点赞/取消点赞
     */
    fun toggleLike() {
        val current = _postItem.value ?: return
        // An id that does not parse as a Long, such as an empty string, makes the tap a no-op,
        // because the like APIs take a numeric post id.
        val postIdLong = current.id.toLongOrNull() ?: return
        // The snapshot's liked state picks the request: a liked post sends unlike, otherwise like.
        // The snapshot is also the base for the new count.
        toggleLike(current.isLiked, postIdLong, current.uid, current)
    }

    /**
     * 双击点赞（播放动画，仅未点赞时执行点赞请求）
     * @param positionX 双击屏幕 X 坐标
     * @param positionY 双击屏幕 Y 坐标
     */
    fun doubleTapLike(positionX: Float, positionY: Float) {
        val current = _postItem.value ?: return
        if (current.isLiked) {
            // 已点赞：仅播放动画，避免重复请求
            _playGlobalLike.tryEmit(positionX to positionY)
        } else {
            // Same numeric-id rule as toggleLike. A post that is not yet liked gets both the
            // request and the tap position handed to the suspend overload.
            val postIdLong = current.id.toLongOrNull() ?: return
            viewModelScope.launch {
                doubleTapLike(postIdLong, current.uid, current, positionX, positionY)
            }
        }
    }

    /**
     * 更新点赞结果并广播事件
     */
    internal fun updateLikeResult(current: PostItem, newIsLiked: Boolean) {
        // Example: likeCount 5 becomes 6 on like. Unliking at 0 stays 0 instead of going to -1.
        // The count is derived from the snapshot taken when the action started, not from the
        // latest value.
        val newLikeCount = if (newIsLiked) {
            current.likeCount + 1
        } else {
            maxOf(0, current.likeCount - 1)
        }
        // it?.copy leaves a null post null, but the event below is still posted with the computed
        // values.
        _postItem.update {
            it?.copy(
                likeCount = newLikeCount,
                isLiked = newIsLiked
            )
        }
        EventBusHelper.getInstance().post(
            StrollPostLikeChangedEvent(
                postId = current.id,
                isLiked = newIsLiked,
                likeCount = newLikeCount
            )
        )
    }

    /**
     * 收藏/取消收藏
     */
    fun toggleFavor() {
        val current = _postItem.value ?: return
        // Same rules as toggleLike: no post or a non-numeric id makes the call a no-op.
        val postIdLong = current.id.toLongOrNull() ?: return
        viewModelScope.launch {
            toggleFavor(current.isFavor, postIdLong, current.uid, current)
        }
    }

    /**
     * 关注/取关作者
     */
    fun toggleFollow() {
        val current = _postItem.value ?: return
        // 防止连点：进行操作中时拦截后续点击
        if (_isFollowLoading.value) return
        // viewModelScope dispatches on Main.immediate, so a call from the main thread sets the
        // flag before toggleFollow can run again. This keeps the guard above effective.
        viewModelScope.launch {
            _isFollowLoading.value = true
            runCatching {
                val gateway = getAppManager().network.gateway
                // The request direction comes from the snapshot: followed sends unfollow,
                // otherwise follow.
                if (current.isFollowed) {
                    gateway.request(
                        apiStrollAuthorUnfollow(authorId = current.uid)
                    )
                } else {
                    gateway.request(
                        apiStrollAuthorFollow(authorId = current.uid)
                    )
                }
            }.onSuccess {
                // The new value is the inverse of the snapshot, not of whatever the state holds
                // now.
                val newFollowed = !current.isFollowed
                _postItem.update { it?.copy(isFollowed = newFollowed) }
                // 广播关注状态变更
                EventBusHelper.getInstance().post(
                    StrollUserFollowChangedEvent(
                        userId = current.uid,
                        isFollowed = newFollowed
                    )
                )
            }.onFailure { error ->
                showToastMessage(
                    resolveErrorMessage(
                        error,
                        if (current.isFollowed) "取消关注失败，请稍后重试" else "关注失败，请稍后重试"
                    )
                )
            }
            // Cleared after either outcome, so the next tap is accepted whether or not the request
            // succeeded.
            _isFollowLoading.value = false
        }
    }

    /**
     * 处理外部关注状态变化事件
     * @param event 关注变更事件
     */
    fun handleFollowChangedEvent(event: StrollUserFollowChangedEvent) {
        val current = _postItem.value ?: return
        // Events about other users are ignored.
        if (current.uid != event.userId) return
        // An event repeating the current value causes no write.
        if (current.isFollowed == event.isFollowed) return
        // 仅对当前作者同步更新关注状态，避免影响无关数据
        _postItem.value = current.copy(isFollowed = event.isFollowed)
    }

    /**
     * 加载评论
     */
    fun loadComments() {
        // An empty postId means no post has been set yet, so there is nothing to request.
        if (postId.isEmpty()) return
        // Prevents overlapping first-page loads. Load-more uses its own isLoadingMore flag.
        if (_commentState.value.isLoading) return

        viewModelScope.launch {
            // Clears both error flags so any error view disappears while the first page loads.
            _commentState.update { it.copy(isLoading = true, hasError = false, hasLoadMoreError = false) }

            runCatching {
                // A null cursor asks for the first page.
                commentRepository.loadRootComments(
                    targetId = postId,
                    targetUid = postUid,
                    cursor = null,
                    pageSize = PAGE_SIZE_ROOT,
                )
            }.onSuccess { result ->
                isCommentsLoaded = true
                // normalizeRootPage splits the page into root comments and their preview replies
                // keyed by root id.
                val normalized = StrollCommentThreadDisplayHelper.normalizeRootPage(result.items)
                // Merges the new page into the current state, so the expandedRootIds and
                // loadedReplies kept from before are used when building the list. A reload does
                // not reset those maps.
                val loadingState = _commentState.value.copy(
                    totalCount = result.total,
                    isLoading = false,
                    rootCursor = result.nextCursor,
                    hasMore = result.hasMore,
                    rootComments = normalized.rootComments,
                    previewRepliesByRootId = normalized.previewRepliesByRootId,
                )
                // The explicit paging flags override the defaults, which would otherwise read the
                // state before this update.
                val displayItems = buildDisplayItems(
                    rootComments = normalized.rootComments,
                    expandedRootIds = loadingState.expandedRootIds,
                    previewRepliesByRootId = loadingState.previewRepliesByRootId,
                    loadedReplies = loadingState.loadedReplies,
                    hasMoreRoot = result.hasMore,
                    isLoadingMore = false,
                    hasLoadMoreError = false,
                )
                // The page replaces rootComments instead of appending to them, since this is the
                // first page.
                _commentState.update {
                    it.copy(
                        displayItems = displayItems,
                        totalCount = result.total,
                        isLoading = false,
                        hasLoadMoreError = false,
                        rootCursor = result.nextCursor,
                        hasMore = result.hasMore,
                        rootComments = normalized.rootComments,
                        previewRepliesByRootId = normalized.previewRepliesByRootId,
                    )
                }
                // Syncs the post's comment count to the server total; for example, a post showing
                // 12 with total 15 becomes 15.
                val current = _postItem.value
                if (current != null && current.commentCount != result.total) {
                    _postItem.value = current.copy(commentCount = result.total)
                }
            }.onFailure {
                // Only the first-page error flag is set. isCommentsLoaded stays false, so the next
                // setPostItem tries again.
                _commentState.update { state ->
                    state.copy(
                        isLoading = false,
                        hasError = true,
                    )
                }
            }
        }
    }

    /**
     * 加载更多评论
     */
    fun loadMoreComments() {
        // The automatic trigger is blocked after a load-more error until retryLoadMoreComments is
        // called.
        executeLoadMoreComments(isManualRetry = false)
    }

    /**
     * 重试加载更多评论
     */
    fun retryLoadMoreComments() {
        // A manual retry bypasses the error block in executeLoadMoreComments.
        executeLoadMoreComments(isManualRetry = true)
    }

    /**
     * 更新评论数
     */
    fun updateCommentCount(count: Int) {
        val current = _postItem.value
        // Writes only when the count actually differs.
        if (current != null && current.commentCount != count) {
            _postItem.value = current.copy(commentCount = count)
        }
    }

    /**
     * 处理评论点赞状态变更
     */
    fun updateCommentLikeState(commentId: String, isLiked: Boolean, likeCount: Int) {
        // applyLikeState looks for commentId among the root comments, loaded replies and preview
        // replies.
        _commentState.update { state ->
            val updateState = StrollCommentLikeStateHelper.applyLikeState(
                rootComments = state.rootComments,
                loadedReplies = state.loadedReplies,
                previewRepliesByRootId = state.previewRepliesByRootId,
                commentId = commentId,
                isLiked = isLiked,
                likeCount = likeCount,
            )
            // Returning the same state object means no new value is emitted when the helper
            // reports no change.
            if (!updateState.changed) {
                return@update state
            }
            state.copy(
                displayItems = buildDisplayItems(
                    rootComments = updateState.rootComments,
                    expandedRootIds = state.expandedRootIds,
                    previewRepliesByRootId = updateState.previewRepliesByRootId,
                    loadedReplies = updateState.loadedReplies,
                ),
                rootComments = updateState.rootComments,
                loadedReplies = updateState.loadedReplies,
                previewRepliesByRootId = updateState.previewRepliesByRootId,
            )
        }
    }

    /**
     * 处理评论投递结果
     */
    fun onCommentPosted(comment: CommentItem) {
        // A posted comment, root or reply, always adds exactly one to both the total count and the
        // post count.
        var addedCount = 1
        _commentState.update { state ->
            val targetRootCommentId = comment.rootCommentId
            // A null rootCommentId marks a new root comment. It is prepended so it shows first.
            if (targetRootCommentId == null) {
                val nextRootComments = listOf(comment) + state.rootComments
                state.copy(
                    rootComments = nextRootComments,
                    displayItems = buildDisplayItems(
                        rootComments = nextRootComments,
                        expandedRootIds = state.expandedRootIds,
                        previewRepliesByRootId = state.previewRepliesByRootId,
                        loadedReplies = state.loadedReplies,
                    ),
                    totalCount = state.totalCount + 1,
                )
            } else {
                // A reply is merged into its root's loaded replies when there are any, otherwise
                // into its preview replies. The result is stored as loaded replies.
                val baseReplies = state.loadedReplies[targetRootCommentId]
                    ?: state.previewRepliesByRootId[targetRootCommentId].orEmpty()
                val mergedReplies = StrollCommentThreadDisplayHelper.mergeReplies(
                    existingReplies = baseReplies,
                    incomingReplies = listOf(comment),
                )
                val nextLoadedReplies = state.loadedReplies + mapOf(targetRootCommentId to mergedReplies)
                val nextRootComments = state.rootComments.map { root ->
                    if (root.commentId == targetRootCommentId) {
                        // Only the matching root's replyCount rises, for example from 3 to 4. If
                        // the root is not in the list, no replyCount changes, but the reply is
                        // still stored.
                        root.copy(replyCount = root.replyCount + 1)
                    } else {
                        root
                    }
                }
                // The root is expanded so the new reply is visible right away.
                val nextExpandedRootIds = state.expandedRootIds + targetRootCommentId
                state.copy(
                    rootComments = nextRootComments,
                    loadedReplies = nextLoadedReplies,
                    expandedRootIds = nextExpandedRootIds,
                    displayItems = buildDisplayItems(
                        rootComments = nextRootComments,
                        expandedRootIds = nextExpandedRootIds,
                        previewRepliesByRootId = state.previewRepliesByRootId,
                        loadedReplies = nextLoadedReplies,
                    ),
                    totalCount = state.totalCount + 1,
                )
            }
        }
        // The post count grows from its own value, not from totalCount, and the change is
        // broadcast with delta 1.
        val current = _postItem.value
        if (current != null) {
            val newCount = current.commentCount + addedCount
            _postItem.value = current.copy(commentCount = newCount)
            EventBusHelper.getInstance().post(
                StrollPostCommentChangedEvent(
                    postId = current.id,
                    commentCount = newCount,
                    delta = addedCount
                )
            )
        }
    }

    /**
     * 删除评论
     */
    suspend fun deleteComment(commentId: String): Boolean {
        // With no post, returns false without calling the repository.
        val current = _postItem.value ?: return false
        return try {
            // Only the server call happens here; local state is left unchanged. onCommentDeleted
            // updates it.
            commentRepository.deleteComment(current.id, commentId)
        } catch (e: Exception) {
            // Any exception is reported as false.
            false
        }
    }

    /**
     * 处理评论删除后的本地态收敛与计数同步
     */
    fun onCommentDeleted(commentId: String) {
        // deletedCount is reassigned inside the update lambda, which MutableStateFlow.update may
        // run more than once. The last run's value is the one used below.
        var deletedCount = 1
        _commentState.update { state ->
            val rootIndex = state.rootComments.indexOfFirst { it.commentId == commentId }
            if (rootIndex >= 0) {
                // Deleting a root removes its whole thread. Example: a root with replyCount 3
                // removes 4 from both the total count and the post count.
                deletedCount = 1 + state.rootComments[rootIndex].replyCount
                val nextRootComments = state.rootComments.filterNot { it.commentId == commentId }
                // Every per-root map, and the loading set, drop the root's key so nothing still
                // refers to the removed thread.
                val nextExpandedRootIds = state.expandedRootIds - commentId
                val nextLoadedReplies = state.loadedReplies - commentId
                val nextPreviewReplies = state.previewRepliesByRootId - commentId
                val nextReplyCursors = state.replyCursors - commentId
                state.copy(
                    rootComments = nextRootComments,
                    displayItems = buildDisplayItems(
                        rootComments = nextRootComments,
                        expandedRootIds = nextExpandedRootIds,
                        previewRepliesByRootId = nextPreviewReplies,
                        loadedReplies = nextLoadedReplies,
                        loadingReplyRootIds = state.loadingReplyRootIds - commentId,
                    ),
                    totalCount = maxOf(0, state.totalCount - deletedCount),
                    expandedRootIds = nextExpandedRootIds,
                    loadedReplies = nextLoadedReplies,
                    previewRepliesByRootId = nextPreviewReplies,
                    replyCursors = nextReplyCursors,
                    loadingReplyRootIds = state.loadingReplyRootIds - commentId,
                )
            } else {
                var removedRootId: String? = null
                var nextLoadedReplies = state.loadedReplies
                // 仅从第一个包含该回复的根评论中移除
                for ((rootId, replies) in state.loadedReplies) {
                    if (replies.any { it.commentId == commentId }) {
                        nextLoadedReplies = state.loadedReplies +
                            (rootId to replies.filterNot { it.commentId == commentId })
                        removedRootId = rootId
                        break
                    }
                }
                // When the reply is not in any loaded list, the preview lists are searched. When
                // it was found in loaded replies, the same root's preview list is filtered as
                // well.
                val previewRootId = removedRootId
                    ?: state.previewRepliesByRootId.entries
                        .firstOrNull { (_, replies) -> replies.any { it.commentId == commentId } }
                        ?.key
                val nextPreviewReplies = if (previewRootId == null) {
                    state.previewRepliesByRootId
                } else {
                    val previewReplies = state.previewRepliesByRootId[previewRootId].orEmpty()
                    state.previewRepliesByRootId + mapOf(
                        previewRootId to previewReplies.filterNot { reply -> reply.commentId == commentId }
                    )
                }
                // A comment found neither as a root nor as a reply leaves the comment state
                // unchanged.
                if (previewRootId == null) {
                    state
                } else {
                    val nextRootComments = state.rootComments.map { root ->
                        if (root.commentId == previewRootId) {
                            // The root's replyCount drops by one but never below 0.
                            root.copy(replyCount = (root.replyCount - 1).coerceAtLeast(0))
                        } else {
                            root
                        }
                    }
                    state.copy(
                        rootComments = nextRootComments,
                        displayItems = buildDisplayItems(
                            rootComments = nextRootComments,
                            expandedRootIds = state.expandedRootIds,
                            previewRepliesByRootId = nextPreviewReplies,
                            loadedReplies = nextLoadedReplies,
                        ),
                        totalCount = maxOf(0, state.totalCount - 1),
                        loadedReplies = nextLoadedReplies,
                        previewRepliesByRootId = nextPreviewReplies,
                    )
                }
            }
        }
        // The post count and the event use deletedCount, which stays 1 when the comment was not
        // found in local state.
        val current = _postItem.value
        if (current != null) {
            // Example: a post count of 10 minus 4 gives 6. The result never goes below 0.
            val newCount = maxOf(0, current.commentCount - deletedCount)
            _postItem.value = current.copy(commentCount = newCount)
            EventBusHelper.getInstance().post(
                StrollPostCommentChangedEvent(
                    postId = current.id,
                    commentCount = newCount,
                    delta = -deletedCount
                )
            )
        }
    }

    /**
     * 构建评论展示列表，有更多根评论、正在加载或加载失败时在末尾追加加载更多项
     */
    private fun buildDisplayItems(
        rootComments: List<CommentItem>,
        expandedRootIds: Set<String>,
        previewRepliesByRootId: Map<String, List<CommentItem>>,
        loadedReplies: Map<String, List<CommentItem>>,
        hasMoreRoot: Boolean = _commentState.value.hasMore,
        isLoadingMore: Boolean = _commentState.value.isLoadingMore,
        hasLoadMoreError: Boolean = _commentState.value.hasLoadMoreError,
        loadingReplyRootIds: Set<String> = _commentState.value.loadingReplyRootIds,
    ): List<CommentDisplayItem> {
        // Parameters left at their defaults read the committed _commentState, not the state passed
        // to an update lambda. Callers that change the paging flags or loadingReplyRootIds in the
        // same update therefore pass them explicitly.
        val baseItems = StrollCommentThreadDisplayHelper.buildDisplayItems(
            rootComments = rootComments,
            expandedRootIds = expandedRootIds,
            previewRepliesByRootId = previewRepliesByRootId,
            loadedReplies = loadedReplies,
            loadingReplyRootIds = loadingReplyRootIds,
        )
        // The footer rule works as follows. With 20 roots and hasMore true, the list ends with a
        // LoadMoreRoot item. With no roots, there is no footer even while loading. With hasMore
        // false, nothing loading and no error, there is no footer.
        if (rootComments.isEmpty() || (!hasMoreRoot && !isLoadingMore && !hasLoadMoreError)) {
            return baseItems
        }
        return baseItems + CommentDisplayItem.LoadMoreRoot(
            isLoading = isLoadingMore,
            hasError = hasLoadMoreError,
        )
    }

    fun loadReplies(rootCommentId: String) {
        val state = _commentState.value
        // An unknown root id counts as having zero replies.
        val rootComment = state.rootComments.firstOrNull { it.commentId == rootCommentId }
        // The resolver picks the action from whether the root is expanded, whether its replies
        // were loaded, the loaded count against the total, and the stored cursor.
        val action = StrollReplyLoadActionResolver.resolve(
            isExpanded = rootCommentId in state.expandedRootIds,
            hasLoadedReplies = rootCommentId in state.loadedReplies,
            loadedCount = state.loadedReplies[rootCommentId]?.size ?: 0,
            totalReplyCount = rootComment?.replyCount ?: 0,
            replyCursor = state.replyCursors[rootCommentId],
        )
        when (action) {
            // Collapsing only hides the thread. Loaded replies and cursors are kept for the next
            // expand.
            ReplyLoadAction.Collapse -> collapseReplies(rootCommentId)
            // Expanding already-loaded replies needs no request.
            ReplyLoadAction.ExpandLoaded -> expandReplies(rootCommentId)
            is ReplyLoadAction.RequestPage -> requestRepliesPage(rootCommentId, action.cursor)
        }
    }

    private fun collapseReplies(rootCommentId: String) {
        _commentState.update { state ->
            val expandedRootIds = state.expandedRootIds - rootCommentId
            state.copy(
                expandedRootIds = expandedRootIds,
                displayItems = buildDisplayItems(
                    rootComments = state.rootComments,
                    expandedRootIds = expandedRootIds,
                    previewRepliesByRootId = state.previewRepliesByRootId,
                    loadedReplies = state.loadedReplies,
                ),
            )
        }
    }

    private fun expandReplies(rootCommentId: String) {
        _commentState.update { state ->
            val expandedRootIds = state.expandedRootIds + rootCommentId
            state.copy(
                expandedRootIds = expandedRootIds,
                displayItems = buildDisplayItems(
                    rootComments = state.rootComments,
                    expandedRootIds = expandedRootIds,
                    previewRepliesByRootId = state.previewRepliesByRootId,
                    loadedReplies = state.loadedReplies,
                ),
            )
        }
    }

    private fun loadMoreReplies(rootCommentId: String) {
        requestRepliesPage(rootCommentId, _commentState.value.replyCursors[rootCommentId])
    }

    private fun executeLoadMoreComments(isManualRetry: Boolean) {
        // This snapshot supplies the guards and the cursor used by the request below.
        val state = _commentState.value
        // Skipped while the first page or another page is loading, and when the server reported no
        // more pages.
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return
        // Example: after a failed page, scrolling calls loadMoreComments and returns here, while
        // retryLoadMoreComments passes through.
        if (state.hasLoadMoreError && !isManualRetry) return

        viewModelScope.launch {
            // The footer switches to its loading look before the request is sent.
            _commentState.update { current ->
                current.copy(
                    isLoadingMore = true,
                    hasLoadMoreError = false,
                    displayItems = buildDisplayItems(
                        rootComments = current.rootComments,
                        expandedRootIds = current.expandedRootIds,
                        previewRepliesByRootId = current.previewRepliesByRootId,
                        loadedReplies = current.loadedReplies,
                        hasMoreRoot = current.hasMore,
                        isLoadingMore = true,
                        hasLoadMoreError = false,
                    ),
                )
            }

            runCatching {
                // The cursor comes from the snapshot taken at call time.
                commentRepository.loadRootComments(
                    targetId = postId,
                    targetUid = postUid,
                    cursor = state.rootCursor,
                    pageSize = PAGE_SIZE_ROOT,
                )
            }.onSuccess { result ->
                _commentState.update { current ->
                    val normalized = StrollCommentThreadDisplayHelper.normalizeRootPage(result.items)
                    // New roots are appended as they arrive, after the roots already shown.
                    val nextRootComments = current.rootComments + normalized.rootComments
                    val nextPreviewReplies = mergePreviewReplies(
                        existingPreviewRepliesByRootId = current.previewRepliesByRootId,
                        incomingPreviewRepliesByRootId = normalized.previewRepliesByRootId,
                    )
                    current.copy(
                        isLoadingMore = false,
                        hasLoadMoreError = false,
                        rootCursor = result.nextCursor,
                        hasMore = result.hasMore,
                        rootComments = nextRootComments,
                        previewRepliesByRootId = nextPreviewReplies,
                        totalCount = result.total,
                        displayItems = buildDisplayItems(
                            rootComments = nextRootComments,
                            expandedRootIds = current.expandedRootIds,
                            previewRepliesByRootId = nextPreviewReplies,
                            loadedReplies = current.loadedReplies,
                            hasMoreRoot = result.hasMore,
                            isLoadingMore = false,
                            hasLoadMoreError = false,
                        ),
                    )
                }
            }.onFailure {
                // On failure, the roots already shown are kept and the footer shows an error.
                // hasMore is unchanged, so a retry stays possible.
                _commentState.update { current ->
                    current.copy(
                        isLoadingMore = false,
                        hasLoadMoreError = true,
                        displayItems = buildDisplayItems(
                            rootComments = current.rootComments,
                            expandedRootIds = current.expandedRootIds,
                            previewRepliesByRootId = current.previewRepliesByRootId,
                            loadedReplies = current.loadedReplies,
                            hasMoreRoot = current.hasMore,
                            isLoadingMore = false,
                            hasLoadMoreError = true,
                        ),
                    )
                }
            }
        }
    }

    private fun mergePreviewReplies(
        existingPreviewRepliesByRootId: Map<String, List<CommentItem>>,
        incomingPreviewRepliesByRootId: Map<String, List<CommentItem>>,
    ): Map<String, List<CommentItem>> {
        // Starts from a copy of the existing map, so roots present only there keep their previews.
        // Roots in both maps have their lists combined by mergeReplies.
        val nextPreviewReplies = existingPreviewRepliesByRootId.toMutableMap()
        incomingPreviewRepliesByRootId.forEach { (rootCommentId, replies) ->
            val existingReplies = nextPreviewReplies[rootCommentId].orEmpty()
            nextPreviewReplies[rootCommentId] = StrollCommentThreadDisplayHelper.mergeReplies(
                existingReplies = existingReplies,
                incomingReplies = replies,
            )
        }
        return nextPreviewReplies
    }

    private fun requestRepliesPage(rootCommentId: String, cursor: String?) {
        // Only one request per root can run at a time; a second tap while it loads is ignored.
        if (rootCommentId in _commentState.value.loadingReplyRootIds) return
        // Marks the root as loading and rebuilds the list so the thread shows a loading state.
        _commentState.update { state ->
            val nextLoadingReplyRootIds = state.loadingReplyRootIds + rootCommentId
            state.copy(
                loadingReplyRootIds = nextLoadingReplyRootIds,
                displayItems = buildDisplayItems(
                    rootComments = state.rootComments,
                    expandedRootIds = state.expandedRootIds,
                    previewRepliesByRootId = state.previewRepliesByRootId,
                    loadedReplies = state.loadedReplies,
                    loadingReplyRootIds = nextLoadingReplyRootIds,
                ),
            )
        }

        viewModelScope.launch {
            runCatching {
                commentRepository.loadReplies(
                    targetId = postId,
                    targetUid = postUid,
                    rootCommentId = rootCommentId,
                    cursor = cursor,
                    pageSize = PAGE_SIZE_REPLY,
                )
            }.onSuccess { result ->
                _commentState.update { state ->
                    val currentReplies = state.loadedReplies[rootCommentId]
                        ?: state.previewRepliesByRootId[rootCommentId].orEmpty()
                    // The page is merged into the root's loaded replies. The first time, the
                    // root's preview replies seed the list, so the previews are not lost.
                    val mergedReplies = StrollCommentThreadDisplayHelper.mergeReplies(
                        existingReplies = currentReplies,
                        incomingReplies = result.items,
                    )
                    val nextLoadedReplies = state.loadedReplies + mapOf(rootCommentId to mergedReplies)
                    // Stores the server's next cursor for this root, which the resolver reads on
                    // the next tap.
                    val nextReplyCursors = state.replyCursors + mapOf(rootCommentId to result.nextCursor)
                    // A root whose replies just loaded becomes expanded.
                    val nextExpandedRootIds = state.expandedRootIds + rootCommentId
                    val nextLoadingReplyRootIds = state.loadingReplyRootIds - rootCommentId
                    state.copy(
                        loadedReplies = nextLoadedReplies,
                        replyCursors = nextReplyCursors,
                        expandedRootIds = nextExpandedRootIds,
                        loadingReplyRootIds = nextLoadingReplyRootIds,
                        displayItems = buildDisplayItems(
                            rootComments = state.rootComments,
                            expandedRootIds = nextExpandedRootIds,
                            previewRepliesByRootId = state.previewRepliesByRootId,
                            loadedReplies = nextLoadedReplies,
                            loadingReplyRootIds = nextLoadingReplyRootIds,
                        ),
                    )
                }
            }.onFailure {
                // Failure only clears the loading mark. No error flag is set, and the replies and
                // cursor stay unchanged, so a later request uses the same cursor.
                _commentState.update { state ->
                    val nextLoadingReplyRootIds = state.loadingReplyRootIds - rootCommentId
                    state.copy(
                        loadingReplyRootIds = nextLoadingReplyRootIds,
                        displayItems = buildDisplayItems(
                            rootComments = state.rootComments,
                            expandedRootIds = state.expandedRootIds,
                            previewRepliesByRootId = state.previewRepliesByRootId,
                            loadedReplies = state.loadedReplies,
                            loadingReplyRootIds = nextLoadingReplyRootIds,
                        ),
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Page size for root comments, used by both the first page and load-more.
         */
        private const val PAGE_SIZE_ROOT = 20
        /**
         * Page size for each reply page.
         */
        private const val PAGE_SIZE_REPLY = 10
    }

    private fun toggleLike(isCurrentlyLiked: Boolean, postIdLong: Long, authorId: String, current: PostItem) {
        viewModelScope.launch {
            val result = runCatching {
                // A liked post sends unlike, otherwise like.
                if (isCurrentlyLiked) {
                    getAppManager().network.gateway.request(apiStrollPostUnlike(postIdLong, authorId))
                } else {
                    getAppManager().network.gateway.request(apiStrollPostLike(postIdLong, authorId))
                }
            }

            result.onSuccess {
                // On success, the state is set to the inverse of the snapshot's liked state, and
                // the count is adjusted from the snapshot.
                updateLikeResult(current, !isCurrentlyLiked)
            }
            // On failure, the post is left unchanged and a toast shows the resolved error, falling
            // back to action-specific text.
            result.onFailure { error ->
                showToastMessage(resolveErrorMessage(error, if (isCurrentlyLiked) "取消点赞失败，请稍后重试" else "点赞失败，请稍后重试"))
            }
        }
    }
}
