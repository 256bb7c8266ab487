/*
 * Pages through the authors a given user follows, publishes them as a loading, success or error
 * state, and lets the screen toggle following on one entry. loadFollows fetches one page on an IO
 * context through the network gateway, keyed by a version cursor. It then appends the mapped
 * entries to a private backing list and publishes a copy of that list. loadMore continues from the
 * last user id and cursor. onFollowClick sends a follow or unfollow request, rewrites the matching
 * entry and posts a change event. The isLoading flag keeps page requests from overlapping, but
 * follow toggles do not check it.
 */
package com.jaltabex.lxy.stroll.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollowList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollowList
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.util.isStrollFollowedBack
import com.jaltabex.lxy.stroll.util.isStrollFollowing
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StrollUserFollowsViewModel : ViewModel() {

    /**
     * Starts in Loading, so the screen shows progress before the first page arrives.
     */
    private val _uiState = MutableStateFlow<MyFollowsUiState>(MyFollowsUiState.Loading)
    val uiState: StateFlow<MyFollowsUiState> = _uiState.asStateFlow()

    /**
     * Grows across pages; each Success state gets its own copy, so later appends do not change a
     * list that was already published.
     */
    private val followsList = mutableListOf<FollowItem>()
    /**
     * Paging cursor sent with each request; zero asks for the first page, and a refresh resets it
     * to zero.
     */
    private var nextVersion = 0L
    private var hasMore = true
    private var isLoading = false
    private var currentUserId = ""

    fun loadFollows(userId: String, isRefresh: Boolean = true) {
        // A call made while a page is in flight is dropped, and this includes a refresh.
        if (isLoading) return
        isLoading = true
        // Kept so that loadMore pages the same user.
        currentUserId = userId

        viewModelScope.launch {
            // The reset happens before the request, so a refresh always asks with cursor zero and
            // starts from an empty list.
            if (isRefresh) {
                nextVersion = 0L
                followsList.clear()
                _uiState.value = MyFollowsUiState.Loading
            }
            
            runCatching {
                ioGet { 
                 getAppManager()
                     .network
                     .gateway
                     .request(
                         api = apiStrollAuthorFollowList(
                             authorId = userId,
                             nextVersion = nextVersion
                         ),
                         clazzResponse = ApiStrollAuthorFollowList.Response.Data::class
                     )
                }
            }.onSuccess {
                val data = (it.model as ApiStrollAuthorFollowList.Response.Data)
                // Whether more pages remain is worked out from the returned cursor and authors
                // before the cursor is advanced.
                hasMore = hasStrollNextPage(data.nextVersion, data.authors)
                nextVersion = data.nextVersion
                followsList.addAll(data.authors.orEmpty().map { fans ->
                    FollowItem(
                        id = fans.authorId,
                        nickname = fans.nickname,
                        avatarUrl = fans.avatar,
                        isFollowing = fans.followType.isStrollFollowing(),
                        isFollowedBack = fans.followType.isStrollFollowedBack(),
                        isAiVirtual = fans.authorType == 2
                    )
                })
                _uiState.value = MyFollowsUiState.Success(followsList.toList(), hasMore)
                // The flag is cleared only after the new state is published.
                isLoading = false
            }.onFailure { error ->
                isLoading = false
                // The list, cursor and hasMore stay as they were, so a later loadMore asks for the
                // same page again; a generic message is used when the error has none.
                _uiState.value = MyFollowsUiState.Error(error.message ?: "加载失败")
            }
        }
    }

    fun loadMore() {
        // Once the last page sets hasMore to false, this does nothing until a refresh.
        if (!isLoading && hasMore) {
            loadFollows(currentUserId, false)
        }
    }

    fun onFollowClick(item: FollowItem) {
        viewModelScope.launch {
            val state = _uiState.value
            // Toggling only applies while a list is shown; the new list is built from the
            // backing list when the request succeeds.
            if (state !is MyFollowsUiState.Success) return@launch

            runCatching {
                // The action depends on the flag in the tapped item: a followed entry is
                // unfollowed, and any other entry is followed.
                if (item.isFollowing) {
                    ioGet { 
                     getAppManager()
                         .network
                         .gateway
                          .request(
                              api = apiStrollAuthorUnfollow(item.id),
                              clazzResponse = ApiStrollAuthorUnfollow.Response::class
                          )
                    }
                } else {
                    ioGet { 
                        getAppManager()
                            .network
                            .gateway
                            .request(
                                api = apiStrollAuthorFollow(item.id),
                                clazzResponse = ApiStrollAuthorFollow.Response::class
                            )
                    }
                }
            }.onSuccess {
                val nextFollowing = !item.isFollowing
                val updatedItems = followsList.map {
                    // Only entries with the same id change, and isFollowedBack keeps its old
                    // value.
                    if (it.id == item.id) it.copy(isFollowing = nextFollowing) else it
                }
                followsList.clear()
                followsList.addAll(updatedItems)
                _uiState.value = MyFollowsUiState.Success(updatedItems, hasMore)
                // The third value is true only when the author is now followed and follows back;
                // an unfollow sends false for both flags.
                EventBusHelper.getInstance().post(
                    StrollUserFollowChangedEvent(
                        item.id,
                        nextFollowing,
                        nextFollowing && item.isFollowedBack
                    )
                )
            }
        }
    }
}
