/*
 * Keeps a paged list of follow notices and exposes it as a StateFlow that moves from Loading to
 * Success or Error. loadNotices fetches one page keyed by nextVersion, maps the fans into
 * FollowNoticeItem entries, appends them to followsList and emits a copy of the whole list.
 * loadMore only calls it when no request is running and more pages remain. toggleFollow sends a
 * follow or unfollow for one item, updates that entry and posts StrollUserFollowChangedEvent.
 * handleFollowChangedEvent applies such events to the matching entry, and each update emits a new
 * Success that keeps the previous hasMore and nextPage.
 */
package com.jaltabex.lxy.stroll.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollNoticeFollowList
import com.jaltabex.lxy.api.stroll.apiStrollAuthorFollow
import com.jaltabex.lxy.api.stroll.apiStrollAuthorUnfollow
import com.jaltabex.lxy.api.stroll.apiStrollNoticeFollowList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.notice.model.FollowNoticeItem
import com.jaltabex.lxy.stroll.notice.model.NoticeListState
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.lxy.stroll.util.isStrollFollowedBack
import com.jaltabex.lxy.stroll.util.isStrollFollowing
import com.jaltabex.lxy.stroll.util.toStrollNoticeFollowType
import com.jaltabex.lxy.stroll.util.toStrollNoticeFollowTypeAfterToggle
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 关注通知列表ViewModel
 *
 * 使用API分页请求
 */
class FollowsViewModel : ViewModel() {

    /**
     * Starts as Loading, so the screen shows a loader until the first request completes.
     */
    private val _uiState = MutableStateFlow<NoticeListState<FollowNoticeItem>>(NoticeListState.Loading)
    val uiState: StateFlow<NoticeListState<FollowNoticeItem>> = _uiState.asStateFlow()

    // 分页相关状态
    private var isLoading = false
    private var hasMore = true
    /**
     * A value of 0 asks for the first page; a refresh resets it to 0, and each successful page
     * replaces it with the server's value.
     */
    private var nextVersion = 0L  // 翻页版本号
    /**
     * Backing store for all pages; the UI only receives toList copies, so later changes here do
     * not alter a state already emitted.
     */
    private val followsList = mutableListOf<FollowNoticeItem>()

    // 标记是否已加载过数据
    private var hasLoaded = false

    /**
     * 检查是否已加载过数据
     */
    fun hasLoadedData(): Boolean = hasLoaded

    /**
     * 加载通知列表
     * @param isRefresh 是否刷新
     */
    fun loadNotices(isRefresh: Boolean) {
        // A call made while a request is in flight, even a refresh, is dropped. The flag is set
        // before launch, so the guard holds before the coroutine starts.
        if (isLoading) return
        isLoading = true

        viewModelScope.launch {
            // The reset runs before the request, so a refresh always asks for version 0 and starts
            // from an empty list.
            if (isRefresh) {
                nextVersion = 0L
                followsList.clear()
                _uiState.value = NoticeListState.Loading
            }

            // Exceptions from the network call or response parsing become a failure result instead
            // of escaping the coroutine.
            val result = runCatching {
                ioGet {
                    getAppManager().network.gateway.request(
                        apiStrollNoticeFollowList(
                            nextVersion = nextVersion
                        ),
                        ApiStrollNoticeFollowList.Response.Data::class
                    )
                }
            }
            result.onSuccess { data ->
                isLoading = false

                data.model?.let { model ->
                    val fansList = model.fans
                    if (fansList != null) {
                        // 转换API数据为UI数据
                        val newItems = fansList.map { fan ->
                            FollowNoticeItem(
                                fan.authorId,
                                fan.authorId,
                                fan.nickname,
                                fan.avatar,
                                fan.followTime,
                                true,
                                fan.followType
                            )
                        }
                        // Pages are appended in server order; an author repeated across pages
                        // appears twice.
                        followsList.addAll(newItems)

                        // 保存nextVersion用于下一页翻页，并检查是否还有更多
                        nextVersion = model.nextVersion
                        // Whether more pages exist is decided from the returned version together
                        // with this page's fans.
                        hasMore = hasStrollNextPage(model.nextVersion, fansList)

                        // 以nextVersion作为nextPage
                        val currentNextVersion = if (hasMore) nextVersion.toInt() else 0

                        // 更新状态
                        _uiState.value = if (followsList.isEmpty()) {
                            // An empty list is emitted with hasMore false and nextPage 0, even
                            // when the hasMore field is true. loadMore reads the field, not this
                            // state.
                            NoticeListState.Success(emptyList(), hasMore = false, nextPage = 0)
                        } else {
                            // nextPage is nextVersion narrowed to Int when more pages remain,
                            // otherwise 0; for example, nextVersion 1700 with hasMore true gives
                            // nextPage 1700.
                            NoticeListState.Success(
                                items = followsList.toList(),
                                hasMore = hasMore,
                                nextPage = currentNextVersion
                            )
                        }

                        // 标记已成功加载
                        hasLoaded = true
                    } else {
                        // 没有更多
                        hasMore = false
                        // A null fans list counts as the end, and the items already loaded stay
                        // visible.
                        _uiState.value = NoticeListState.Success(
                            items = followsList.toList(),
                            hasMore = false,
                            nextPage = 0
                        )
                        // Set even when nothing arrived, so hasLoadedData reports a completed
                        // fetch rather than a non-empty list.
                        hasLoaded = true
                    }
                } ?: run {
                    // API返回成功但没有数据
                    hasMore = false
                    // A response without a model also ends paging and keeps the existing items.
                    _uiState.value = NoticeListState.Success(
                        items = followsList.toList(),
                        hasMore = false,
                        nextPage = 0
                    )
                    hasLoaded = true
                }
            }

            result.onFailure { e ->
                isLoading = false
                // The flow switches to Error while followsList keeps its items, so a later page
                // load appends to them again.
                _uiState.value = NoticeListState.Error(e.message ?: "加载失败")
            }
        }
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        if (!isLoading && hasMore) {
            loadNotices(isRefresh = false)
        }
    }

    /**
     * 处理关注/取消关注事件（用于格式同步）
     * 用户在详情页关注作者后，更新通知列表中对应关注者的状态
     * 用户在详情页取消关注作者后，更新通知列表中对应关注者的状态
     */
    fun handleFollowChangedEvent(event: StrollUserFollowChangedEvent) {
        // followsList is updated and a fresh snapshot emitted, since the next page is built from
        // followsList. While the state is Success, its items are a snapshot of followsList.
        val currentState = _uiState.value as? NoticeListState.Success<*> ?: return

        // 查找通知列表中对应用户的索引
        val index = followsList.indexOfFirst {
            // Matches on userUid; only the first matching entry changes.
            it.userUid == event.userId
        }
        if (index == -1) return

        val currentItem = followsList[index]
        // The new type is derived from the current type and the event. An event that yields the
        // same type emits nothing.
        val newFollowType = currentItem.followType.toStrollNoticeFollowType(event)
        if (newFollowType != currentItem.followType) {
            followsList[index] = currentItem.copy(followType = newFollowType)
            // Paging info comes from the current Success state, so updating one entry does not
            // change loadMore behaviour.
            _uiState.value = NoticeListState.Success(followsList.toList(), currentState.hasMore, currentState.nextPage)
        }
    }

    /**
     * 切换关注状态（关注/取消关注）
     */
    fun toggleFollow(item: FollowNoticeItem) {
        viewModelScope.launch {
            // A failed request leaves followsList and the state unchanged and reports nothing.
            runCatching {
                // The call is chosen from the passed item's followType, which may differ from the
                // entry now stored in followsList.
                if (item.followType.isStrollFollowing()) {
                    // 当前已关注 -> 取消关注
                    ioGet {
                        getAppManager().network.gateway.request(
                            apiStrollAuthorUnfollow(item.userUid),
                            ApiStrollAuthorUnfollow.Response::class
                        )
                    }
                } else {
                    // 当前未关注 -> 关注
                    ioGet {
                        getAppManager().network.gateway.request(
                            apiStrollAuthorFollow(item.userUid),
                            ApiStrollAuthorFollow.Response::class
                        )
                    }
                }
            }.onSuccess {
                // 更新当前状态
                val currentState = _uiState.value as? NoticeListState.Success<*> ?: return@onSuccess

                // 查找并更新用户的关注状态
                val index = followsList.indexOfFirst { it.id == item.id }
                // Items are matched by id. If the entry is gone, for example after a refresh, the
                // request has still been sent, but nothing is emitted or posted.
                if (index != -1) {
                    // The new type toggles the passed item's type, not the stored entry's type.
                    val newFollowType = item.followType.toStrollNoticeFollowTypeAfterToggle()
                    followsList[index] = followsList[index].copy(followType = newFollowType)
                    // The list is only updated while the state is Success; during Loading or Error
                    // the successful request changes neither the list nor the event bus.
                    _uiState.value = NoticeListState.Success(
                        followsList.toList(),
                        currentState.hasMore,
                        currentState.nextPage
                    )

                    // 发送关注状态变更事件
                    EventBusHelper.getInstance().post(
                        StrollUserFollowChangedEvent(
                            userId = item.userUid,
                            isFollowed = newFollowType.isStrollFollowing(),
                            isMutual = newFollowType.isStrollFollowing() && newFollowType.isStrollFollowedBack()
                        )
                    )
                }
            }
        }
    }
}
