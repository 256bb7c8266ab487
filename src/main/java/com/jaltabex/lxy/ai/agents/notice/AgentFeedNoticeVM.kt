/*
 * Drives a paged list of agent feed notices that a screen observes through LiveData. refresh and
 * loadMore launch fetch in viewModelScope, and fetch requests one page by version on the IO
 * dispatcher. It maps the response rows to AgentFeedNotice, replaces or appends the list, then
 * posts the UI and load-more states. The page cursor and the _hasMore and _isLoading flags carry
 * over between calls, so loadMore proceeds only while no fetch runs and no page has returned
 * nextVersion -1.
 */
package com.jaltabex.lxy.ai.agents.notice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentFeedNotice
import com.jaltabex.lxy.api.ai.apiAiAgentInteractList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentInteractList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgentFeedNoticeVM : ViewModel() {
    /**
     * Starts as LOADING so a footer shows progress before any page arrives.
     */
    private val _loadMoreState = MutableLiveData<LoadMoreState>(LoadMoreState.LOADING)
    val loadMoreState: LiveData<LoadMoreState> = _loadMoreState

    private val _uiState = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _items = MutableLiveData<List<AgentFeedNotice>>()
    val items: LiveData<List<AgentFeedNotice>> = _items

    private val _toast = MutableLiveData<String?>()
    val liveToast: LiveData<String?> = _toast

    /**
     * Blocks overlapping fetches; both the success and the failure path of fetch clear it.
     */
    private var _isLoading: Boolean = false

    private var _hasMore: Boolean = true
    /**
     * Cursor for the next page, taken from the last successful response's nextVersion.
     */
    private var _version: Long = 0

    // Loads one page of notices; version 0 reloads from the first page, otherwise appends.
    private suspend fun fetch(version: Long = 0) {
        // State is sent with postValue because this block runs off the main thread.
        withContext(Dispatchers.IO) {
            if (version > 0) {
                _loadMoreState.postValue(LoadMoreState.LOADING)
            } else {
                _uiState.postValue(UIState.LOADING)
            }

            kotlin.runCatching {
                _isLoading = true
                val gateway = appManager.network.gateway
                val api = apiAiAgentInteractList()
                api.model.version = version
                val resp = ioGet {
                    gateway.request(api, ApiAiAgentInteractList.Response.Data::class)
                }
                var temp = resp.model.list?.map {
                    AgentFeedNotice(it.type,it.uid,it.nickname,it.headIconUrl,it.contentId,it.contentThumbUrl,it.commentText,it.timeStamp)
                } ?: emptyList()

                if (version != 0L) {
                    // Appends to the shown list, so 20 shown plus 20 fetched posts 40 items.
                    temp = (items.value ?: emptyList()) + temp
                }
                _items.postValue(temp)
                _uiState.postValue(if (temp.isEmpty()) UIState.EMPTY else UIState.NORMAL)

                // -1 marks the last page, and _version is then left unchanged.
                if (resp.model.nextVersion == -1L) {
                    _loadMoreState.postValue(LoadMoreState.END)
                    _hasMore = false
                } else {
                    _loadMoreState.postValue(LoadMoreState.LOADING)
                    _hasMore = true
                    _version = resp.model.nextVersion
                }
                _isLoading = false
                resp
            }
        }.onFailure {
            _toast.postValue(it.message)
            if (version > 0) {
                _loadMoreState.postValue(LoadMoreState.ERROR)
            }
            // Keeps items already shown visible after a failed load instead of showing the error
            // screen.
            if (items.value.isNullOrEmpty()) {
                _uiState.postValue(UIState.ERROR)
            } else {
                _uiState.postValue(UIState.NORMAL)
            }
            _isLoading = false
        }
    }

    fun loadMore() {
        if (_hasMore && !_isLoading) {
            // Set before launching so a second call made before the coroutine starts is ignored.
            _isLoading = true
            viewModelScope.launch {
                fetch(_version)
            }
        }
    }

    fun refresh() {
        // Runs even when _hasMore is false, and restarts from version 0.
        if (!_isLoading) {
            viewModelScope.launch {
                fetch()
            }
        }
    }

    enum class LoadMoreState {
        LOADING, END, ERROR
    }

    enum class UIState {
        LOADING, EMPTY, ERROR, NORMAL
    }
}
