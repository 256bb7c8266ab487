/*
 * Loads an author's fans page by page and lets the user follow or unfollow any entry. The
 * ViewModel keeps a growing backing list, a paging cursor and a busy flag. loadFans either resets
 * or appends, then publishes a snapshot through uiState. loadMore reuses the last author id, so
 * loadFans must run first. onFollowClick acts only in the Success state, rewrites matching entries
 * after the request succeeds, and posts a StrollUserFollowChangedEvent.
 */
package com.jaltabex.lxy.stroll.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFansList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFansList
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.util.isStrollFollowedBack
import com.jaltabex.lxy.stroll.util.isStrollFollowing
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 粉丝列表 ViewModel
 */
class FansViewModel : ViewModel() {

    /**
     * Starts as Loading, so observers see a spinner before the first request returns.
     */
    private val _uiState = MutableStateFlow<FansUiState>(FansUiState.Loading)
    val uiState: StateFlow<FansUiState> = _uiState.asStateFlow()

    /**
     * Collects every loaded page; the UI only receives copies of it.
     */
    private val fansList = mutableListOf<FollowItem>()
    private var currentAuthorId: String = ""
    /**
     * Cursor sent with each request; a refresh resets it to 0 to ask for the first page.
     */
    private var nextVersion: Long = 0L
    /**
     * Set before launching and cleared on both success and failure, so overlapping calls return
     * early.
     */
    private var isLoading = false
    /**
     * Starts true so the first loadMore is allowed.
     */
    private var hasMore = true

    /**
     * 加载粉丝列表
     */
    fun loadFans(authorId: String, isRefresh: Boolean = true) {
        if (isLoading) return
        isLoading = true
        currentAuthorId = authorId

        viewModelScope.launch {
            // The reset happens inside the coroutine, so the old list stays in place until this
            // load starts.
            if (isRefresh) {
                nextVersion = 0L
                fansList.clear()
                _uiState.value = FansUiState.Loading
            }

            // Any exception thrown by the request is captured here and handled by onFailure.
            val result = runCatching {
                val gateway = appManager.network.gateway
                val api = apiStrollAuthorFansList(authorId, nextVersion)
                ioGet { gateway.request(api, ApiStrollAuthorFansList.Response.Data::class) }
            }

            result.onSuccess { response ->
                val data = response.model
                // A null fans field adds nothing, but the cursor and hasMore are still updated
                // below.
                val newList = data.fans?.map { fans ->
                    // 最后一个参数：作者类型为 2 时为 true
                    FollowItem(
                        fans.authorId,
                        fans.nickname,
                        fans.avatar,
                        fans.followType.isStrollFollowing(),
                        fans.followType.isStrollFollowedBack(),
                        fans.authorType == 2
                    )
                } ?: emptyList()
                fansList.addAll(newList)

                nextVersion = data.nextVersion
                hasMore = hasStrollNextPage(data.nextVersion, data.fans)

                // toList copies the list, so later edits to fansList do not change a state that
                // was already emitted.
                _uiState.value = FansUiState.Success(
                    items = fansList.toList(),
                    hasMore = hasMore
                )
                isLoading = false
            }.onFailure { e ->
                isLoading = false
                // Both branches give e.message; a null message falls back to the default text.
                val message = when (e) {
                    is CodesException -> e.message
                    else -> e.message
                }
                _uiState.value = FansUiState.Error(message ?: "加载失败")
            }
        }
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        if (isLoading || !hasMore) return
        loadFans(currentAuthorId, isRefresh = false)
    }

    /**
     * 关注/取关点击
     */
    fun onFollowClick(item: FollowItem, authorId: String) {
        viewModelScope.launch {
            // Follow clicks are ignored unless the list is in the Success state. The edited list
            // is built from the backing list when the request succeeds.
            val current = _uiState.value
            // Clicks that arrive while loading or after an error do nothing.
            if (current !is FansUiState.Success) return@launch

            runCatching {
                // The direction comes from the item passed in, not from the backing list.
                if (item.isFollowing) {
                    // 取关
                    val gateway = appManager.network.gateway
                    val api = apiStrollAuthorUnfollow(item.id)
                    ioGet { gateway.request(api, ApiStrollAuthorUnfollow.Response::class) }
                } else {
                    // 关注
                    val gateway = appManager.network.gateway
                    val api = apiStrollAuthorFollow(item.id)
                    ioGet { gateway.request(api, ApiStrollAuthorFollow.Response::class) }
                }
            }.onSuccess {
                val wasFollowing = item.isFollowing
                val nowFollowing = !wasFollowing
                // 更新本地状态
                val updatedItems = fansList.map { existingItem ->
                    if (existingItem.id == item.id) {
                        existingItem.copy(isFollowing = nowFollowing)
                    } else {
                        existingItem
                    }
                }
                fansList.clear()
                fansList.addAll(updatedItems)
                // There is no failure handler, so a failed request leaves the list unchanged. The
                // third event flag is true only for a new follow of someone who already follows
                // back. For example, wasFollowing=false and isFollowedBack=true give true.
                _uiState.value = FansUiState.Success(updatedItems, hasMore)
                // 发布事件通知其他页面
                EventBusHelper.getInstance().post(
                    StrollUserFollowChangedEvent(
                        item.id,
                        nowFollowing,
                        !wasFollowing && item.isFollowedBack
                    )
                )
            }
        }
    }
}
