/*
 * Keeps three independently paged lists of the user's interactions (liked posts, collected posts
 * and comments) and exposes each as a StateFlow of Loading, Success or Error. Each list runs the
 * same pipeline. A load call launches a coroutine that either resets the list or keeps it for the
 * next page, fetches one page through the app's network gateway, drops the result if a refresh
 * started meanwhile, then appends the items and publishes a copy. The loadMore functions only page
 * forward from a Success state that reports more data. removePost prunes a post from all three
 * lists, and the export functions hand the liked and collected lists' paging cursors to the
 * immersive video screen.
 */
package com.jaltabex.lxy.stroll.account

import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollectList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCommentList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLikeList
import com.jaltabex.lxy.api.stroll.apiStrollPostCollectList
import com.jaltabex.lxy.api.stroll.apiStrollPostCommentList
import com.jaltabex.lxy.api.stroll.apiStrollPostLikeList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel

class MyInteractionsViewModel : ViewModel() {

    /**
     * Each list has its own state flow, cursor, loading-more flag, generation counter and backing
     * list, and no list's fields are read by another list's loader, so the three load
     * independently and can be in flight at once.
     */
    private val _likesState = MutableStateFlow<InteractionListState>(InteractionListState.Loading)
    val likesState: StateFlow<InteractionListState> = _likesState.asStateFlow()

    private val _favoritesState = MutableStateFlow<InteractionListState>(InteractionListState.Loading)
    val favoritesState: StateFlow<InteractionListState> = _favoritesState.asStateFlow()

    private val _commentsState = MutableStateFlow<InteractionListState>(InteractionListState.Loading)
    val commentsState: StateFlow<InteractionListState> = _commentsState.asStateFlow()

    /**
     * Cursor passed to the next page request. 0L asks for the first page; it is reset on refresh
     * and replaced by each successful response's nextVersion.
     */
    private var likesNextVersion = 0L
    private var favoritesNextVersion = 0L
    private var commentsNextVersion = 0L
    /**
     * Set while a loadMore request is in flight and cleared when it completes or a refresh replaces it.
     */
    private var isLikesLoadingMore = false
    private var isFavoritesLoadingMore = false
    private var isCommentsLoadingMore = false
    /**
     * Bumped on every refresh. A response whose request started under an older value is dropped.
     */
    private var likesGeneration = 0
    private var favoritesGeneration = 0
    private var commentsGeneration = 0

    /**
     * Pages are accumulated here, and the state flows only ever receive toList() copies, so later
     * appends or removals never change a list already emitted.
     */
    private val likesList = mutableListOf<InteractionItem.PostItem>()
    private val favoritesList = mutableListOf<InteractionItem.PostItem>()
    private val commentsList = mutableListOf<InteractionItem.CommentItem>()

    /**
     * With loadMore false this is a refresh: the state goes to Loading and the list, cursor and
     * flag are reset before the request. With loadMore true the current items are kept and the
     * request uses the stored cursor to append the next page.
     */
    fun loadLikes(loadMore: Boolean = false) {
        viewModelScope.launch {
            if (loadMore) {
                isLikesLoadingMore = true
            } else {
                _likesState.value = InteractionListState.Loading
                // Incrementing here marks every request still in flight as stale. For example, if
                // a page request started under generation 1 and a refresh moves the counter to 2,
                // that response finds 1 != 2 and is discarded.
                likesGeneration++
                isLikesLoadingMore = false
                likesNextVersion = 0L
                likesList.clear()
            }

            // Captured after any reset so the value matches the generation this request belongs
            // to; a loadMore does not increment the counter and shares the current generation.
            val generation = likesGeneration
            val result = runCatching {
                val gateway = appManager.network.gateway
                val api = apiStrollPostLikeList(likesNextVersion)
                // runCatching turns any thrown exception from building or sending the request into
                // a failed Result, handled below in onFailure.
                ioGet { gateway.request(api, ApiStrollPostLikeList.Response.Data::class) }
            }
            // The stale check runs before fold, so a superseded response neither appends items,
            // moves the cursor nor touches the loading flag that the refresh has already reset.
            if (generation != likesGeneration) return@launch
            result.fold(
                onSuccess = { response ->
                    val data = response.model
                    val posts = data?.posts
                    if (data != null && posts != null) {
                        // Pages are appended in arrival order; a refresh cleared the list before
                        // the request, so a first page starts from empty.
                        likesList.addAll(posts.map { it.toInteractionPostItem() })
                        likesNextVersion = data.nextVersion
                        // hasMore comes from the returned cursor and this page. When it is false,
                        // loadMoreLikes stops issuing requests until the next refresh.
                        val hasMore = hasStrollNextPage(data.nextVersion, posts)
                        _likesState.value = InteractionListState.Success(likesList.toList(), hasMore)
                    } else {
                        // A response with no model or no posts still counts as success, keeping
                        // the items already loaded but reporting hasMore false, which ends paging.
                        _likesState.value = InteractionListState.Success(likesList.toList(), false)
                    }
                    isLikesLoadingMore = false
                },
                onFailure = {
                    isLikesLoadingMore = false
                    // 业务错误码异常与其他异常都取其消息
                    val message = if (it is CodesException) it.message else it.message
                    _likesState.value = InteractionListState.Error(message ?: "加载失败")
                }
            )
        }
    }

    fun loadFavorites(loadMore: Boolean = false) {
        viewModelScope.launch {
            if (loadMore) {
                isFavoritesLoadingMore = true
            } else {
                _favoritesState.value = InteractionListState.Loading
                favoritesGeneration++
                isFavoritesLoadingMore = false
                favoritesNextVersion = 0L
                favoritesList.clear()
            }

            val generation = favoritesGeneration
            val result = runCatching {
                val gateway = appManager.network.gateway
                val api = apiStrollPostCollectList(favoritesNextVersion)
                ioGet { gateway.request(api, ApiStrollPostCollectList.Response.Data::class) }
            }
            if (generation != favoritesGeneration) return@launch
            result.fold(
                onSuccess = { response ->
                    val data = response.model
                    val posts = data?.posts
                    if (data != null && posts != null) {
                        favoritesList.addAll(posts.map { it.toInteractionPostItem() })
                        favoritesNextVersion = data.nextVersion
                        val hasMore = hasStrollNextPage(data.nextVersion, posts)
                        _favoritesState.value = InteractionListState.Success(favoritesList.toList(), hasMore)
                    } else {
                        _favoritesState.value = InteractionListState.Success(favoritesList.toList(), false)
                    }
                    isFavoritesLoadingMore = false
                },
                onFailure = {
                    isFavoritesLoadingMore = false
                    // 业务错误码异常与其他异常都取其消息
                    val message = if (it is CodesException) it.message else it.message
                    _favoritesState.value = InteractionListState.Error(message ?: "加载失败")
                }
            )
        }
    }

    fun loadComments(loadMore: Boolean = false) {
        viewModelScope.launch {
            if (loadMore) {
                isCommentsLoadingMore = true
            } else {
                _commentsState.value = InteractionListState.Loading
                commentsGeneration++
                isCommentsLoadingMore = false
                commentsNextVersion = 0L
                commentsList.clear()
            }

            val generation = commentsGeneration
            val result = runCatching {
                val gateway = appManager.network.gateway
                val api = apiStrollPostCommentList(commentsNextVersion)
                ioGet { gateway.request(api, ApiStrollPostCommentList.Response.Data::class) }
            }
            if (generation != commentsGeneration) return@launch
            result.fold(
                onSuccess = { response ->
                    val data = response.model
                    val comments = data?.posts
                    if (data != null && comments != null) {
                        // The comment feed arrives in the posts field. Ids are turned into strings
                        // so removePost can match them by postId, null media becomes an empty
                        // list, and createTime is formatted for display here.
                        commentsList.addAll(comments.map { simple ->
                            InteractionItem.CommentItem(
                                "${simple.commentId}",
                                "${simple.postId}",
                                simple.postAuthorId,
                                simple.postType,
                                simple.rootId,
                                simple.authorId,
                                simple.authorName,
                                simple.authorAvatar,
                                simple.content,
                                simple.mediaList ?: emptyList(),
                                simple.postCoverUrl,
                                simple.createTime.toStrollTimeFormat(),
                                simple.province,
                                simple.toAuthorId,
                                simple.toAuthorName,
                            )
                        })
                        commentsNextVersion = data.nextVersion
                        val hasMore = hasStrollNextPage(data.nextVersion, comments)
                        _commentsState.value = InteractionListState.Success(commentsList.toList(), hasMore)
                    } else {
                        _commentsState.value = InteractionListState.Success(commentsList.toList(), false)
                    }
                    isCommentsLoadingMore = false
                },
                onFailure = {
                    isCommentsLoadingMore = false
                    // 业务错误码异常与其他异常都取其消息
                    val message = if (it is CodesException) it.message else it.message
                    _commentsState.value = InteractionListState.Error(message ?: "加载失败")
                }
            )
        }
    }

    /**
     * Ignores the call while a page request is already marked in flight. After that, paging only
     * continues from a Success state that reports more data, so Loading, Error or an exhausted
     * list start nothing.
     */
    fun loadMoreLikes() {
        if (isLikesLoadingMore) return
        val current = _likesState.value
        if (current is InteractionListState.Success && current.hasMore) {
            loadLikes(loadMore = true)
        }
    }

    fun loadMoreFavorites() {
        if (isFavoritesLoadingMore) return
        val current = _favoritesState.value
        if (current is InteractionListState.Success && current.hasMore) {
            loadFavorites(loadMore = true)
        }
    }

    fun loadMoreComments() {
        if (isCommentsLoadingMore) return
        val current = _commentsState.value
        if (current is InteractionListState.Success && current.hasMore) {
            loadComments(loadMore = true)
        }
    }

    /**
     * 从点赞 / 收藏 / 评论列表中移除该帖子，并同步 [StateFlow]
     */
    fun removePost(postId: String) {
        // The same post can appear in more than one list, so it is removed from all three; each
        // list publishes a new state only if it actually changed.
        removeLikesPost(postId)
        removeFavoritesPost(postId)
        removeCommentsPost(postId)
    }

    private fun removeLikesPost(postId: String) {
        // removeAll returns false when nothing matched, which skips an unnecessary emission.
        if (!likesList.removeAll { it.postId == postId }) return
        val s = _likesState.value
        if (s is InteractionListState.Success) {
            // copy replaces only the items and keeps hasMore. In Loading or Error the backing list
            // still shrinks, but the state is left unchanged.
            _likesState.value = s.copy(likesList.toList())
        }
    }

    private fun removeFavoritesPost(postId: String) {
        if (!favoritesList.removeAll { it.postId == postId }) return
        val s = _favoritesState.value
        if (s is InteractionListState.Success) {
            _favoritesState.value = s.copy(favoritesList.toList())
        }
    }

    private fun removeCommentsPost(postId: String) {
        if (!commentsList.removeAll { it.postId == postId }) return
        val s = _commentsState.value
        if (s is InteractionListState.Success) {
            _commentsState.value = s.copy(commentsList.toList())
        }
    }

    /** 导出收藏列表当前的分页游标与是否还有更多 */
    fun exportFavoritesPagingSnapshot(): StrollVideoImmersivePagingSnapshot {
        // The cursor is exported in any state, but hasMore is true only when the state is Success
        // with more pages. For example, after a failed load this gives the stored cursor with
        // hasMore false.
        val s = _favoritesState.value as? InteractionListState.Success
        return StrollVideoImmersivePagingSnapshot(
            favoritesNextVersion,
            s?.hasMore == true,
        )
    }

    /** 导出点赞列表当前的分页游标与是否还有更多 */
    fun exportLikesPagingSnapshot(): StrollVideoImmersivePagingSnapshot {
        val s = _likesState.value as? InteractionListState.Success
        return StrollVideoImmersivePagingSnapshot(
            likesNextVersion,
            s?.hasMore == true,
        )
    }
}
