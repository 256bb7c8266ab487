/*
 * Pages comment notices from the gateway into an in-memory list and publishes each snapshot
 * through a StateFlow as Loading, Error or Success. loadNotices drives every fetch, using
 * nextVersion as the paging cursor and isLoading to drop overlapping calls; loadMore only adds a
 * hasMore guard. removePost and updateCommentLikeState edit the cached list locally and re-emit
 * Success with the current paging fields, so their edits appear only while a Success state is
 * showing.
 */
package com.jaltabex.lxy.stroll.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollNoticeCommentList
import com.jaltabex.lxy.api.stroll.apiStrollNoticeCommentList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.stroll.notice.model.CommentNoticeItem
import com.jaltabex.lxy.stroll.notice.model.NoticeListState
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class CommentsViewModel : ViewModel() {

    /**
     * Starts as Loading, so observers see a loading state before the first response arrives.
     */
    private val _uiState = MutableStateFlow<NoticeListState<CommentNoticeItem>>(NoticeListState.Loading)
    val uiState: StateFlow<NoticeListState<CommentNoticeItem>> = _uiState.asStateFlow()

    /**
     * Holds every page fetched since the last refresh; each emission passes a toList copy, so
     * later edits here do not change states already published.
     */
    private val commentsList = mutableListOf<CommentNoticeItem>()
    /**
     * Cursor sent with the next request; a refresh resets it to 0.
     */
    private var nextVersion: Long = 0L
    private var hasMore: Boolean = true
    private var isLoading: Boolean = false
    /**
     * Set once any response, even an empty one, has been handled; errors leave it unchanged.
     */
    private var hasLoaded: Boolean = false

    fun hasLoadedData(): Boolean = hasLoaded

    fun loadNotices(isRefresh: Boolean) {
        // The flag is set before launching and cleared on every exit path of the coroutine, so a
        // second call while a request is running is ignored instead of fetching the same cursor
        // twice.
        if (isLoading) return
        isLoading = true
        
        viewModelScope.launch {
            // A refresh clears the cursor and cache before the request, so the request below asks
            // for the first page and its items are not appended to stale ones.
            if (isRefresh) {
                nextVersion = 0L
                commentsList.clear()
                _uiState.value = NoticeListState.Loading
            }

            // Failures in building or sending the request are captured here instead of escaping
            // the coroutine.
            val dataResult = runCatching {
                val gateway = appManager.network.gateway
                val api = apiStrollNoticeCommentList(nextVersion)
                ioGet {
                    gateway.request(api, ApiStrollNoticeCommentList.Response.Data::class)
                }
            }

            val error = dataResult.exceptionOrNull()
            // On failure the cursor is kept, so a later loadMore asks for the same page again;
            // hasMore is left as it was.
            if (error != null) {
                isLoading = false
                val errorMessage = when (error) {
                    is CodesException -> error.message ?: "加载失败"
                    else -> error.message ?: "加载失败"
                }
                _uiState.value = NoticeListState.Error(errorMessage)
                return@launch
            }

            val data = dataResult.getOrThrow().model
            val comments = data?.comments
            // A missing body or comment list ends paging: hasMore becomes false and the items
            // already cached are re-emitted with no next page.
            if (data == null || comments == null) {
                isLoading = false
                hasMore = false
                if (!hasLoaded) {
                    hasLoaded = true
                }
                _uiState.value = NoticeListState.Success(commentsList.toList(), false, 0)
                return@launch
            }

            val newItems = comments.map { notice ->
                CommentNoticeMapper.toItem(notice, appManager.user.uid)
            }
            commentsList.addAll(newItems)
            nextVersion = data.nextVersion
            
            // hasStrollNextPage decides from the new cursor and this batch whether paging
            // continues.
            hasMore = hasStrollNextPage(data.nextVersion, comments)
            // For example, a cursor of 1200 with more pages gives nextPage 1200; with no more
            // pages the state carries 0.
            val nextPage = if (hasMore) nextVersion.toInt() else 0

            // An empty cache is published with paging switched off, even when hasMore is true.
            _uiState.value = if (commentsList.isEmpty()) {
                NoticeListState.Success(emptyList(), false, 0)
            } else {
                NoticeListState.Success(commentsList.toList(), hasMore, nextPage)
            }
            hasLoaded = true
            isLoading = false
        }
    }

    fun loadMore() {
        if (!isLoading && hasMore) {
            loadNotices(false)
        }
    }

    fun removePost(postId: String) {
        // removeAll returns false when no cached item has this postId, and then nothing is
        // emitted.
        if (!commentsList.removeAll { it.postId == postId }) {
            return
        }
        
        val currentState = _uiState.value
        // Only a Success state is rewritten, keeping its hasMore and nextPage; otherwise the cache
        // changes quietly and shows at the next emission.
        if (currentState is NoticeListState.Success) {
            _uiState.value = NoticeListState.Success(
                commentsList.toList(),
                currentState.hasMore,
                currentState.nextPage
            )
        }
    }

    fun updateCommentLikeState(commentId: String, isLiked: Boolean) {
        val updatedList = commentsList.map { notice ->
            if (notice.commentId == commentId) {
                notice.copy(isLiked = isLiked)
            } else {
                notice
            }
        }
        
        // Element-wise equality fails only if some matching item actually changed its flag, so an
        // unknown commentId or an unchanged flag emits nothing.
        if (updatedList != commentsList) {
            commentsList.clear()
            commentsList.addAll(updatedList)
            
            val currentState = _uiState.value
            if (currentState is NoticeListState.Success) {
                _uiState.value = NoticeListState.Success(
                    commentsList.toList(),
                    currentState.hasMore,
                    currentState.nextPage
                )
            }
        }
    }
}
