/*
 * Keeps a paged list of agents for one source type and tab by calling AiAgentCacheManager on the
 * IO dispatcher, and publishes screen state, load-more state and the list through LiveData.
 * fillItems uses the cache first and falls back to refreshPagerItems, refreshTabItems always
 * refreshes, loadMoreTabItems asks for the next page, and update republishes the cache with no
 * state change. A shared _isLoading flag lets only one of the three loaders run at a time.
 * _hasMore gates load-more.
 */
package com.jaltabex.lxy.ai.agents.list.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * sourceType is passed unchanged to every cache manager call and, together with tabKey, selects
 * the cached list.
 */
class AgentPagerViewModel(private val sourceType: Int) : ViewModel() {
    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    enum class LoadMoreState {
        LOADING,         // 正在加载更多
        ERROR,           // 加载更多失败
        END              // 已加载完所有数据
    }

    /**
     * Cleared only after withContext returns, so it covers the whole IO block. update never checks
     * it.
     */
    private var _isLoading = false  // Track if data is being loaded to avoid duplicate calls
    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState
    private val _loadMoreState = MutableLiveData(LoadMoreState.LOADING)
    val loadMoreState: LiveData<LoadMoreState> = _loadMoreState
    /**
     * The second value is true when one of the three loaders posts and false when update posts.
     */
    private val _items = MutableLiveData<Pair<List<AgentInfo>?, Boolean>>()
    val items: LiveData<Pair<List<AgentInfo>?, Boolean>> = _items
    /**
     * Starts true and is reset by refreshTabItems. While it is false, loadMoreTabItems returns at
     * once.
     */
    private var _hasMore: Boolean = true

    fun fillItems(tabKey: String) {
        if (_isLoading) return
        _isLoading = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                _uiState.postValue(UIState.LOADING)
                // A null or empty cache both lead to a refresh.
                var currentItems: List<AgentInfo>? = AiAgentCacheManager.getCachedPagerItems(sourceType, tabKey)
                if (currentItems.isNullOrEmpty()) {
                    currentItems = AiAgentCacheManager.refreshPagerItems(sourceType, tabKey)
                }
                // A null result becomes ERROR and an empty list becomes EMPTY. In the null case
                // the list and load-more state are left as they were.
                if(currentItems == null){
                    _uiState.postValue(UIState.ERROR)
                }else if(currentItems.isEmpty()){
                    _uiState.postValue(UIState.EMPTY)
                    _hasMore = AiAgentCacheManager.hasMoreItems(sourceType, tabKey)
                    _loadMoreState.postValue(if(_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                }else{
                    // The cache is read again, so the posted list is a toList copy of the cache
                    // rather than currentItems.
                    val items = AiAgentCacheManager.getCachedPagerItems(sourceType, tabKey)
                    _items.postValue(items?.toList() to true)
                    _uiState.postValue(UIState.NORMAL)
                    _hasMore = AiAgentCacheManager.hasMoreItems(sourceType, tabKey)
                    _loadMoreState.postValue(if(_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                }
            }
            _isLoading = false
        }
    }

    fun loadMoreTabItems(tabKey: String){
        if(_isLoading || !_hasMore) return
        _isLoading = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _loadMoreState.postValue(LoadMoreState.LOADING)
                val newItems = AiAgentCacheManager.fetchMorePagerItems(sourceType, tabKey)
                // A failed page only sets load-more to ERROR. uiState and _hasMore stay unchanged,
                // so a later call can retry.
                if (newItems == null) {
                    _loadMoreState.postValue(LoadMoreState.ERROR)
                } else {
                    // The whole cached list is posted, not just newItems.
                    val items = AiAgentCacheManager.getCachedPagerItems(sourceType, tabKey)
                    _items.postValue(items?.toList() to true)
                    _hasMore = AiAgentCacheManager.hasMoreItems(sourceType, tabKey)
                    _loadMoreState.postValue(if(_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                }
            }
            _isLoading = false
        }
    }


    fun refreshTabItems(tabKey: String) {
        if (_isLoading) return
        _isLoading = true
        // Reset before launching, so load-more can run again after a refresh even if it had
        // reached END.
        _hasMore = true
        _loadMoreState.postValue(LoadMoreState.LOADING)
        viewModelScope.launch {
            // True when there is no value, no list or an empty list. For example, with 5 items
            // already shown, the old list stays visible during the refresh instead of switching to
            // LOADING.
            if(_items.value?.first?.isNullOrEmpty() != false){
                _uiState.postValue(UIState.LOADING)
            }

            withContext(Dispatchers.IO) {
                val currentItems = AiAgentCacheManager.refreshPagerItems(sourceType, tabKey)

                if(currentItems == null){
                    _uiState.postValue(UIState.ERROR)
                }else if(currentItems.isEmpty()){
                    _uiState.postValue(UIState.EMPTY)
                    _hasMore = AiAgentCacheManager.hasMoreItems(sourceType, tabKey)
                    _loadMoreState.postValue(if(_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                }else{
                    val items = AiAgentCacheManager.getCachedPagerItems(sourceType, tabKey)
                    _items.postValue(items?.toList() to true)
                    _uiState.postValue(UIState.NORMAL)
                    _hasMore = AiAgentCacheManager.hasMoreItems(sourceType, tabKey)
                    _loadMoreState.postValue(if(_hasMore) LoadMoreState.LOADING else LoadMoreState.END)
                }
            }
            _isLoading = false

        }
    }

    /**
     * Runs on the calling thread and changes no state. Nothing is posted when the cache returns
     * null.
     */
    fun update(tabKey: String){
        val items = AiAgentCacheManager.getCachedPagerItems(sourceType, tabKey)
        items?.let { _items.postValue(it.toList() to false) }
    }
}
