/*
 * Base ViewModel for a story card feed. Subclasses supply a cached LiveData list and suspend
 * fetchers for refresh and load-more, and this class drives the UI and list states around them.
 * Reading items lazily pulls the subclass cache and starts card preloading. The preloading runs at
 * once if the cache holds cards; otherwise a forever observer does it and removes itself. refresh
 * and loadMore share the LOADING list state as a busy guard, fetch on the IO dispatcher, post
 * results, and record story ids to jump to, where -1 means none.
 */
package com.jaltabex.lxy.story

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.ext.preloadCardsData
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class StoryBaseViewModel(
    private val preloaderManger: PlayerPreloadManger?,
    internal val extras: Bundle,
) : ViewModel() {

    enum class UIState {
        UNKNOWN,
        LOADING,
        ERROR,
        NORMAL,

        EMPTY,
    }

    enum class ListState {
        UNKNOWN,
        LOADING,
        REFRESH_SUCCESS,
        LOAD_MORE_SUCCESS,
        ERROR,
        END,
    }

    val _uiState: MutableLiveData<UIState> by lazy { MutableLiveData(UIState.UNKNOWN) }
    val uiState: LiveData<UIState> by lazy { _uiState }

    val _listState: MutableLiveData<ListState> by lazy { MutableLiveData(ListState.UNKNOWN) }
    val listState: LiveData<ListState> by lazy { _listState }

    /**
     * Lazy, so getCurrentStories and any preloading run on the first read of _items or items.
     */
    val _items: MutableLiveData<List<StoryCardData>> by lazy { getCurrentStories() }
    open val items: LiveData<List<StoryCardData>> by lazy { _items }

    /**
     * -1L means no pending jump. refresh fills _jumpToStoryId only while it is still -1, so an
     * existing target is kept.
     */
    var _jumpToStoryId: Long = -1L
    var _smoothJumpToStoryId: Long = -1L

    internal val _toast: MutableLiveData<String> = MutableLiveData("")
    val toast: MutableLiveData<String> = _toast

    private fun getCurrentStories(): MutableLiveData<List<StoryCardData>> {
        val stories = getCachedStoriesLiveData(extras)
        // takeIf turns an empty list into null, so an empty cache takes the observer path instead
        // of preloading nothing.
        val list = stories.value?.takeIf { it.isNotEmpty() }
        if (list != null) {
            preloaderManger?.preloadCardsData(list)
        } else {
            stories.observeForever(preloaderObserver)
        }
        return stories
    }

    private val preloaderObserver = object : Observer<List<StoryCardData>> {
        override fun onChanged(value: List<StoryCardData>) {
            if (value.isNotEmpty()) {
                preloaderManger?.preloadCardsData(value)
                // The observer removes itself after the first non-empty list, so preloading
                // happens once per ViewModel.
                _items.removeObserver(this)
            }
        }
    }

    override fun onCleared() {
        // observeForever is not tied to a lifecycle, so an observer that never saw cards must be
        // detached here.
        _items.removeObserver(preloaderObserver)
        super.onCleared()
    }

    abstract fun getCachedStoriesLiveData(bundle: Bundle): MutableLiveData<List<StoryCardData>>
    abstract suspend fun refreshStories(bundle: Bundle): List<StoryCardData>
    abstract suspend fun loadMoreStories(bundle: Bundle): List<StoryCardData>

    open fun refresh() {
        // A second call while a fetch is running is dropped.
        if (_listState.value == ListState.LOADING) return
        viewModelScope.launch {
            // The full-screen loading state is shown only when the list is known to be empty. A
            // null list skips it.
            if (_items.value?.isEmpty() == true) {
                _uiState.postValue(UIState.LOADING)
            }
            // This is set on the main thread before switching to IO, so the guard above sees
            // LOADING at once.
            _listState.value = ListState.LOADING
            withContext(Dispatchers.IO) {
                runCatching {
                    val newList = refreshStories(extras)
                    // The states are posted from the callback given to prepareMedia, which gets
                    // the first card's first media, or null when the refresh returned nothing.
                    StoryDataManager.prepareMedia(
                        appShared.applicationContext,
                        newList.firstOrNull()?.firstMedia,
                    ) { _ ->
                        if (newList.isEmpty()) {
                            _uiState.postValue(UIState.EMPTY)
                        } else {
                            _uiState.postValue(UIState.NORMAL)
                        }
                        _listState.postValue(ListState.REFRESH_SUCCESS)
                        if (_jumpToStoryId == -1L) {
                            _jumpToStoryId = newList.firstOrNull()?.storyId ?: -1L
                        }
                    }
                }.onFailure {
                    // With cards already shown, a failure keeps them and only posts the list error
                    // and a toast.
                    if (_items.value.isNullOrEmpty()) {
                        _uiState.postValue(UIState.ERROR)
                    }
                    _listState.postValue(ListState.ERROR)
                    // A null or empty exception message falls back to a fixed network-error text.
                    _toast.postValue(if (TextUtils.isEmpty(it.message)) "网络异常，请稍后再试" else it.message)
                }
            }
        }
    }

    fun loadMore(position: Int, byUser: Boolean = false) {
        // 当前正在加载中
        if (_listState.value == ListState.LOADING) return
        // 校验是否是最后一个
        if (!isLastItem(position)) return
        // 不是用户主动触发的，并且已经到达结尾，那么无需再请求了
        if (_listState.value == ListState.END && !byUser) {
            // When the end is already reached, an automatic call only re-posts END. A
            // user-triggered call still fetches.
            _listState.postValue(ListState.END)
            return
        }
        viewModelScope.launch {
            _listState.value = ListState.LOADING
            withContext(Dispatchers.IO) {
                runCatching {
                    val list = loadMoreStories(extras)
                    _uiState.postValue(UIState.NORMAL)
                    if (list.isEmpty()) {
                        _listState.postValue(ListState.END)
                    } else {
                        _listState.postValue(ListState.LOAD_MORE_SUCCESS)
                    }
                    // Only user-triggered loads move the view. Both jump ids take the first new
                    // story, and an empty page gives a toast instead.
                    if (byUser) {
                        if (list.isNotEmpty()) {
                            _jumpToStoryId = list.firstOrNull()?.storyId ?: -1L
                            _smoothJumpToStoryId = _jumpToStoryId
                        } else {
                            _toast.postValue("没有更多推荐视频了")
                        }
                    }
                }.onFailure {
                    if (_items.value?.isNullOrEmpty() == true) {
                        _uiState.postValue(UIState.ERROR)
                    }
                    _listState.postValue(ListState.ERROR)
                    _toast.postValue(if (TextUtils.isEmpty(it.message)) "网络异常，请稍后再试" else it.message)
                }
            }
        }
    }

    /**
     * Position 0 is never last. With 10 items, positions 8 and 9 count. With no list, size is 0,
     * so no position matches.
     */
    open fun isLastItem(position: Int): Boolean {
        return position != 0 && (position == (_items.value?.size ?: 0) - 1
                || position == (_items.value?.size ?: 0) - 2)
    }
}
