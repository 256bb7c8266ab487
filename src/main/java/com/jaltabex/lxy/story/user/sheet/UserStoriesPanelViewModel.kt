/*
 * Holds one user's story list for a panel, exposing StoryDataManager's cached LiveData for that
 * uid plus two status streams: a whole-panel UI state and a paging list state. refresh() and
 * loadMore() call the manager on the IO dispatcher and report status through postValue, while the
 * list contents come only from the manager's LiveData. On failure, the fallback panel state
 * depends on whether that LiveData already holds data.
 */
package com.jaltabex.lxy.story.user.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户其他一起存在的故事 面板viewmodel
 * 唯一的标识是uid
 */
class UserStoriesPanelViewModel(private val uid: String) : ViewModel() {
    /**
     * 面板的UI状态，如初始加载、错误、空数据等
     */
    enum class UIState {
        UNKNOWN,
        LOADING, // 初次加载：全屏loading视图
        ERROR, // 全屏错误视图
        NORMAL, // 列表视图
        EMPTY // 空数据视图
    }

    /**
     * Starts as UNKNOWN rather than LOADING, so loadMore() is not blocked before the first
     * refresh().
     */
    private val _uiState by lazy { MutableLiveData(UIState.UNKNOWN) }
    val uiState: LiveData<UIState> by lazy { _uiState }

    /**
     * 列表的加载状态，如刷新成功、加载更多等
     */
    enum class ListState {
        UNKNOWN, // 初始状态
        LOADING, // 正在加载: 列表尾部loading环
        REFRESH_SUCCESS, // 刷新成功
        LOAD_MORE_SUCCESS, // 加载更多成功
        ERROR, // 加载失败
        END, // 加载更多数据结束
    }

    /**
     * END is cleared only when refresh() posts REFRESH_SUCCESS, which lets paging start again.
     */
    val _listState: MutableLiveData<ListState> by lazy { MutableLiveData(ListState.UNKNOWN) }
    val listState: LiveData<ListState> by lazy { _listState }

    /**
     * Fetched lazily for this uid and read in the failure branches to decide between a data view
     * and an error or empty view.
     */
    private val _items by lazy { StoryDataManager.getCachedUserStories(uid) }
    val items: LiveData<List<StoryCardData>> = _items

    /**
     * 加载更多
     */
    fun loadMore() {
        // Skips the request when paging has ended, a page is already loading, or a full-panel load
        // is in progress.
        if (_listState.value != ListState.END && _listState.value != ListState.LOADING &&
            _uiState.value != UIState.LOADING) { // 如果不是最后一页，且不在loading状态
            // Set synchronously on the calling thread, so a second immediate call already sees
            // LOADING and returns.
            _listState.value = ListState.LOADING
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val result = runCatching {
                        val result = StoryDataManager.loadMoreUserStories(uid)
                        // An empty page is treated as the end of the data.
                        if (result.isEmpty()) {
                            _listState.postValue(ListState.END)
                        } else {
                            _listState.postValue(ListState.LOAD_MORE_SUCCESS)
                        }
                        return@runCatching result
                    }

                    // Reached only when loadMoreUserStories threw, so no list state was posted
                    // inside runCatching.
                    if (result.isFailure) {
                        _listState.postValue(ListState.ERROR)

                        // 如果失败的时候，已经有数据了，就直接显示数据，否则显示错误视图或空视图，用户需要重新触发刷新才能重新加载数据
                        _items.value?.apply {
                            if (isEmpty()) {
                                _uiState.postValue(UIState.EMPTY)
                            } else {
                                _uiState.postValue(UIState.NORMAL)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Posted, not set, so the value is applied later on the main thread.
        _uiState.postValue(UIState.LOADING)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = runCatching {
                    val result = StoryDataManager.refreshUserStories(uid)
                    _listState.postValue(ListState.REFRESH_SUCCESS)
                    if (result.isEmpty()) {
                        _uiState.postValue(UIState.EMPTY)
                    } else {
                        _uiState.postValue(UIState.NORMAL)
                    }
                    return@runCatching result
                }

                // Unlike loadMore(), an empty cache here shows ERROR, and the list state is left
                // unchanged.
                if (result.isFailure) {
                    // 如果失败的时候，已经有数据了，就直接显示数据，否则显示错误视图，用户需要重新刷新才能重新加载数据
                    _items.value?.apply {
                        if (isEmpty()) {
                            _uiState.postValue(UIState.ERROR)
                        } else {
                            _uiState.postValue(UIState.NORMAL)
                        }
                    }
                }
            }
        }
    }
}
