package com.jaltabex.lxy.stroll.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.stroll.event.StrollPostLikeChangedEvent
import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem
import com.jaltabex.lxy.stroll.publish.model.StrollPublishResult
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Pages through one author's posts for the profile grid and applies local changes (deleted,
 * liked, newly published posts).
 */
class ProfilePostsViewModel : ViewModel() {

    private val repository = StrollProfileRepository.INSTANCE

    private val _state = MutableStateFlow(ProfilePostsState())
    val state: StateFlow<ProfilePostsState> = _state.asStateFlow()

    private var userId: String = ""
    /** Cursor for the next page; 0 asks for the first page. */
    private var nextVersion: Long = 0L
    private var hasLoaded = false

    /** Loads the first page once per author; later calls for the same author do nothing. */
    fun ensureInitialLoad(userId: String, isOwner: Boolean) {
        if (hasLoaded && this.userId == userId) {
            _state.update { it.copy(isOwner = isOwner) }
            return
        }
        loadFirstPage(userId, isOwner)
    }

    /** Reloads the first page, e.g. after a failed load. */
    fun retryLoad(userId: String, isOwner: Boolean) {
        loadFirstPage(userId, isOwner)
    }

    private fun loadFirstPage(userId: String, isOwner: Boolean) {
        if (_state.value.isLoading) return
        this.userId = userId
        hasLoaded = true
        nextVersion = 0L
        _state.update { it.copy(isOwner = isOwner, isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            repository.getPosts(userId, 0L)
                .onSuccess { result ->
                    nextVersion = result.nextVersion
                    _state.update {
                        it.copy(
                            posts = result.posts,
                            isLoading = false,
                            hasMore = result.nextVersion.hasStrollNextPage(result.posts),
                            errorMessage = null
                        )
                    }
                }
                .onFailure { error ->
                    _state.update { it.copy(isLoading = false, errorMessage = error.message ?: "加载失败") }
                }
        }
    }

    /** Appends the next page; nothing while loading, before the first page or after the last. */
    fun loadMorePosts() {
        val current = _state.value
        if (current.isLoading || !current.hasMore || userId.isEmpty() || current.posts.isEmpty()) return
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            repository.getPosts(userId, nextVersion)
                .onSuccess { result ->
                    nextVersion = result.nextVersion
                    _state.update { state ->
                        val knownIds = state.posts.map { it.postId }.toSet()
                        state.copy(
                            posts = state.posts + result.posts.filterNot { it.postId in knownIds },
                            isLoading = false,
                            hasMore = result.nextVersion.hasStrollNextPage(result.posts)
                        )
                    }
                }
                .onFailure {
                    // The loaded posts stay; a later scroll tries the same page again.
                    _state.update { it.copy(isLoading = false) }
                }
        }
    }

    /** Removes the post; true when it was in the grid. */
    fun removeDeletedPost(postId: String): Boolean {
        val current = _state.value
        if (current.posts.none { it.postId == postId }) return false
        _state.update { state -> state.copy(posts = state.posts.filterNot { it.postId == postId }) }
        return true
    }

    /**
     * Applies a like change to the post in the grid and returns how much its like count moved
     * (0 when the post is not shown or nothing changed).
     */
    fun updateLikeChanged(event: StrollPostLikeChangedEvent): Int {
        val post = _state.value.posts.firstOrNull { it.postId == event.postId } ?: return 0
        val delta = event.likeCount - post.likeCount
        if (delta == 0 && post.isLiked == event.isLiked) return 0
        _state.update { state ->
            state.copy(posts = state.posts.map {
                if (it.postId == event.postId) it.copy(likeCount = event.likeCount, isLiked = event.isLiked) else it
            })
        }
        return delta
    }

    /** Puts a post the owner just published at the top of the grid. */
    fun insertNewPost(result: StrollPublishResult) {
        val item = StrollPostGridItem(
            postId = result.postId,
            coverImage = result.coverImage,
            type = result.type,
            likeCount = result.likeCount
        )
        _state.update { state ->
            state.copy(
                posts = listOf(item) + state.posts.filterNot { it.postId == result.postId },
                errorMessage = null
            )
        }
    }

    /** Lets the immersive video pager continue paging from where this grid is. */
    fun exportPagingSnapshot(): StrollVideoImmersivePagingSnapshot {
        return StrollVideoImmersivePagingSnapshot(nextVersion, _state.value.hasMore)
    }
}
