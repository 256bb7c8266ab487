/*
 * Runs a paged artwork feed list for the UI. Subclasses supply a cache read, a refresh call, a
 * fetch-more call and a has-more check, and this class turns their results into LiveData for
 * screen state, footer state and item lists. fetchItems shows cached items if there are any and
 * refreshes otherwise, refreshItems reloads, and loadMoreItems pages on. These loads run on
 * Dispatchers.IO, post their results, and share the _isLoading and _hasMore flags. After a refresh
 * that returns items, or any load-more that does not return null, the list is re-read from the
 * cache. reportVisible flags shown items as exposed.
 */
package com.jaltabex.lxy.ai.agents.artwork

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ArtworkListViewModel: ViewModel managing artwork items with paging and UI state.
 * Handles loading/refreshing items, pagination, and reporting visibility of items.
 */
abstract class ArtworkListViewModel : ViewModel() {


    // Whether a load is in progress
    private var _isLoading: Boolean = false

    /**
     * Starts as NORMAL and is changed only by fetchItems and refreshItems, never by loading more.
     */
    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    // UI states
    enum class UIState { LOADING, EMPTY, ERROR, NORMAL }

    /**
     * Set to END when hasMoreItems returns false, and to ERROR when fetchMorePagerItems returns
     * null.
     */
    private val _loadMoreState = MutableLiveData(LoadMoreState.LOADING)
    val loadMoreState: LiveData<LoadMoreState> = _loadMoreState

    // Load more state
    enum class LoadMoreState { LOADING, END, ERROR }

    // 对外可观察：成对 (items, refresh)
    val _items = MutableLiveData<Pair<List<AgentFeed>, Boolean>>()
    /**
     * The list is the whole cache content, not only the newest page. The flag is true after a
     * first load or refresh and false after loading more.
     */
    val items: LiveData<Pair<List<AgentFeed>, Boolean>> = _items

    // Toast messages for UI
    val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    /**
     * Null or empty counts as no cache. Because this is read again after fetching, implementations
     * must store fetched pages here for them to appear.
     */
    abstract fun getCachedPagerItems(args: Bundle): List<AgentFeed>?
    abstract suspend fun refreshPagerItems(args: Bundle): List<AgentFeed>?
    abstract suspend fun fetchMorePagerItems(args: Bundle): List<AgentFeed>?

    // hasMore 抽象，由子类提供
    abstract fun hasMoreItems(args: Bundle): Boolean

    // Internal flag for pagination
    private var _hasMore: Boolean = true


    /**
     * Unlike the other loaders, this does not check _isLoading first, so it can overlap a running
     * load.
     */
    fun fetchItems(args:Bundle){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _isLoading = true
                val cachedItems = getCachedPagerItems(args)
                // If cached items exist, use them and mark normal
                if (!cachedItems.isNullOrEmpty()) {
                    // 有缓存：直接使用缓存，并判定 hasMore
                    _items.postValue(cachedItems to true)
                    // The cache path also reads hasMoreItems, so paging can continue from cached
                    // data.
                    _hasMore = hasMoreItems(args)
                    _loadMoreState.postValue(if (_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                    _uiState.postValue(UIState.NORMAL)
                    _isLoading = false
                    // Leaves only the withContext block, and _isLoading has already been cleared.
                    return@withContext
                }

                // 无缓存：执行加载
                _uiState.postValue(UIState.LOADING)
                _loadMoreState.postValue(LoadMoreState.LOADING)
                // A null result means failure and an empty list means no content; subclasses must
                // keep that difference.
                val newItems = refreshPagerItems(args)
                when {
                    // Load failed
                    newItems == null -> {
                        _uiState.postValue(UIState.ERROR)
                    }
                    // Empty new items
                    newItems.isEmpty() -> {
                        // 空内容：仍判定 hasMore
                        _hasMore = hasMoreItems(args)
                        _loadMoreState.postValue(if (_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                        _uiState.postValue(UIState.EMPTY)
                    }
                    else -> {
                        // 新数据：全刷新
                        _hasMore = hasMoreItems(args)
                        _loadMoreState.postValue(if (_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                        // newItems itself is not posted; this reads the cache that the refresh is
                        // expected to have filled.
                        _items.postValue((getCachedPagerItems(args) ?: emptyList()) to true)
                        _uiState.postValue(UIState.NORMAL)
                    }
                }
                _isLoading = false
            }
        }
    }

    fun loadMoreItems(args:Bundle){
        // Once hasMoreItems reports false, this stays blocked until a refresh or a non-empty cache
        // hit sets _hasMore again.
        if (_isLoading || !_hasMore) return
        viewModelScope.launch {
            _isLoading = true
            withContext(Dispatchers.IO) {
                val more = fetchMorePagerItems(args)
                when{
                    more == null -> {
                        // Items and _hasMore are left unchanged, so a later call retries the same
                        // page.
                        _loadMoreState.postValue(LoadMoreState.ERROR)
                    }

                    else -> {
                        // 增量加载：使用缓存中的全部数据替换 UI
                        _items.postValue((getCachedPagerItems(args) ?: emptyList()) to false)
                        // 计算是否还有更多
                        _hasMore = hasMoreItems(args)
                        _loadMoreState.postValue(if (_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                    }
                }
            }
            // Cleared only after the IO block returns, on both the error and success paths.
            _isLoading = false
        }
    }

    fun refreshItems(args:Bundle){
        if(_isLoading) return
        viewModelScope.launch {
            _isLoading = true
            withContext(Dispatchers.IO) {
                // Shows the loading screen only when no items are shown yet, so refreshing over
                // existing content keeps the list visible.
                if((_items.value?.first ?: emptyList<AgentFeed>()).isEmpty()) {
                    _uiState.postValue(UIState.LOADING)
                }
                // Reset so that a refresh turns paging back on after END.
                _hasMore = true
                _loadMoreState.postValue(LoadMoreState.LOADING)
                val newItems = refreshPagerItems(args)
                when{
                    newItems == null -> {
                        // On failure _hasMore stays true and the footer stays LOADING, as posted
                        // above.
                        _uiState.postValue(UIState.ERROR)
                    }

                    newItems.isEmpty() -> {
                        _hasMore = hasMoreItems(args)
                        _loadMoreState.postValue(if (_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                        _uiState.postValue(UIState.EMPTY)
                    }

                    else -> {
                        // 复制一份缓存数据，避免与缓存共用同一列表

                        _items.postValue((getCachedPagerItems(args)?.toList() ?: emptyList()) to true)
                        _uiState.postValue(UIState.NORMAL)
                        _hasMore = hasMoreItems(args)
                        _loadMoreState.postValue(if (_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                    }
                }
            }
            _isLoading = false
        }
    }

    fun reportVisible(
        lastPosition:Int,
        commit:(String) -> Unit = {}
    ){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val items = items.value?.first
                if(items != null){
                    // For example, lastPosition 4 with 10 items takes the first five, and with 3
                    // items it takes all three. A lastPosition of -1 gives an empty range.
                    val subList = items.subList(0, (lastPosition + 1).coerceAtMost(items.size))
                    // Checking and setting exposed under one lock means overlapping calls report
                    // each item only once.
                    val visible = synchronized(this@ArtworkListViewModel) {
                        subList.filter { !it.exposed }.onEach { it.exposed = true }
                    }
                    // Ids are joined with the default ", " separator. When nothing is new, commit
                    // gets an empty string, and it runs on the IO thread.
                    commit(visible.joinToString { it.id })
                }
            }
        }
    }

}
