/*
 * Holds a paged list of like notices and publishes snapshots of it through a StateFlow, fetching
 * each page from the network gateway on the IO dispatcher. loadNotices drives every fetch: a
 * refresh resets the version cursor and the list, then each response is mapped, appended, advances
 * the cursor and emits a Success or Error state. loadMore forwards to loadNotices only when idle
 * and more pages remain, and removePost edits the gathered list and re-emits it with the same
 * paging fields. Internal JsonObject helpers at the end read optional fields, falling back to a
 * default.
 */
package com.jaltabex.lxy.stroll.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollNoticeActionList
import com.jaltabex.lxy.api.stroll.apiStrollNoticeActionList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.notice.model.LikeNoticeItem
import com.jaltabex.lxy.stroll.notice.model.NoticeListState
import com.jaltabex.lxy.stroll.util.hasStrollNextPage
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 点赞通知 ViewModel
 *
 * 使用 StateFlow 管理点赞通知数据，按版本号分页加载
 */
class LikesViewModel : ViewModel() {

    /** UI 状态 */
    private val _uiState = MutableStateFlow<NoticeListState<LikeNoticeItem>>(NoticeListState.Loading)
    val uiState: StateFlow<NoticeListState<LikeNoticeItem>> = _uiState.asStateFlow()

    /** 是否已加载过数据 */
    private var hasLoaded: Boolean = false

    /** 是否还有更多数据 */
    private var hasMore: Boolean = true

    /** 当前页码版本号，用于分页 */
    private var nextVersion: Long = 0

    /** 是否正在加载 */
    private var isLoading: Boolean = false

    /** 点赞通知列表 */
    private val likesList = mutableListOf<LikeNoticeItem>()

    /**
     * Becomes true after the first response that succeeds, even one with no model or no items, and
     * stays false after failures.
     */
    fun hasLoadedData(): Boolean = hasLoaded

    /**
     * 加载通知数据
     *
     * @param isRefresh 是否刷新
     */
    fun loadNotices(isRefresh: Boolean) {
        // isLoading is set before the coroutine starts, so a second call made before the first
        // fetch finishes returns here without fetching.
        if (isLoading) return
        isLoading = true

        viewModelScope.launch {
            if (isRefresh) {
                // Version 0 with a cleared list makes this fetch start again from the first page
                // instead of appending.
                nextVersion = 0
                likesList.clear()
                _uiState.value = NoticeListState.Loading
            }

            runCatching {
                ioGet {
                    getAppManager().network.gateway.request(
                        apiStrollNoticeActionList(nextVersion),
                        ApiStrollNoticeActionList.Response.Data::class
                    )
                }
            }.onSuccess { response ->
                val data = response.model
                if (data != null) {
                    val actions = data.actions ?: emptyList()
                    // 映射为 LikeNoticeItem
                    val items = actions.map { action ->
                        LikeNoticeMapper.toItem(action, getAppManager().user.uid)
                    }

                    likesList.addAll(items)
                    nextVersion = data.nextVersion
                    hasMore = hasStrollNextPage(data.nextVersion, actions)

                    // If the gathered list is empty, the state reports no more pages whatever
                    // hasMore holds.
                    _uiState.value = if (likesList.isEmpty()) {
                        NoticeListState.Success(emptyList(), hasMore = false, nextPage = 0)
                    } else {
                        NoticeListState.Success(
                            likesList.toList(),
                            hasMore = hasMore,
                            nextPage = if (hasMore) nextVersion.toInt() else 0
                        )
                    }
                    hasLoaded = true
                } else {
                    // With no model, the loaded items are kept and paging stops.
                    hasMore = false
                    _uiState.value = NoticeListState.Success(
                        likesList.toList(),
                        hasMore = false,
                        nextPage = 0
                    )
                    hasLoaded = true
                }
            }.onFailure { e ->
                isLoading = false
                // The gathered list and the cursor are left as they were, so a later call resumes
                // from the same version.
                _uiState.value = NoticeListState.Error(
                    when (e) {
                        is CodesException -> e.message ?: "加载失败"
                        else -> e.message ?: "加载失败"
                    }
                )
            }

            // Reached after both outcomes, so the next loadNotices or loadMore call can run.
            isLoading = false
        }
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        if (!isLoading && hasMore) {
            loadNotices(false)
        }
    }

    /**
     * 删除单个通知记录
     */
    fun removePost(postId: String) {
        // Drops every item with this postId, not just the first one.
        val removed = likesList.removeAll { it.postId == postId }
        if (removed) {
            val current = _uiState.value
            // Only a Success state is rebuilt; a Loading or Error state stays as it is, though the
            // list has already changed.
            if (current is NoticeListState.Success) {
                _uiState.value = NoticeListState.Success(
                    likesList.toList(),
                    hasMore = current.hasMore,
                    nextPage = current.nextPage
                )
            }
        }
    }
}

/**
 * 安全获取 JsonObject 属性的扩展函数
 */
internal fun JsonObject.getStringOrEmpty(key: String): String {
    // A missing key or a JSON null yields the empty default; otherwise Gson converts the element
    // to a String.
    return if (has(key) && !get(key).isJsonNull) get(key).asString else ""
}

/**
 * Same lookup as getStringOrEmpty, with 0 as the default.
 */
internal fun JsonObject.getIntOrZero(key: String): Int {
    return if (has(key) && !get(key).isJsonNull) get(key).asInt else 0
}

/**
 * Same lookup, with false as the default.
 */
internal fun JsonObject.getBooleanOrFalse(key: String): Boolean {
    return if (has(key) && !get(key).isJsonNull) get(key).asBoolean else false
}
