/*
 * Pages an AI user's chat album from the network gateway and exposes it through LiveData.
 * refreshLoadingMediaItems loads page 1, replaces the media list and sets the page state;
 * loadMoreMediaItems then appends further pages to that same list. Both run the request on
 * Dispatchers.IO and share the page counter, the has-more flag and the in-flight flag.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.ai.getSmartMediaList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartMediaList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.SmartMediaInfo
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlChatAlbumViewModel : ViewModel() {

    /**
     * Only loadMoreMediaItems sets this, so a refresh is skipped while a page is loading, but a
     * load-more is not blocked by a running refresh.
     */
    private var _isLoadingMore = false
    private val _uiState = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _medias = MutableLiveData<MutableList<SmartMediaInfo>?>(null)
    val medias: LiveData<MutableList<SmartMediaInfo>?> = _medias

    private var _pageNum: Int = 1

    private var _hasMore = true
    /**
     * First value is whether the last page request succeeded, second is whether more pages remain.
     */
    private val _loadingState = MutableLiveData<Pair<Boolean, Boolean>?>(null)
    val loadingState: LiveData<Pair<Boolean, Boolean>?> = _loadingState

    val isErrorPage: Boolean
        get() = uiState.value == UIState.ERROR

    /**
     * 获取AI聊天相册
     * @param aiUid AI用户ID
     */
    fun loadMoreMediaItems(aiUid: String){
        if(_isLoadingMore) {
            return
        }
        // Set before launching, so a second call on the main thread returns before the coroutine
        // starts.
        _isLoadingMore = true
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try {
                    _isLoadingMore = true
                    val gateway = getAppManager().network.gateway
                    val smartMediaList = getSmartMediaList(aiUid,_pageNum.toLong(), PAGE_SIZE.toLong())
                    val chatAlbum = ioGet {
                        gateway.request(smartMediaList, ApiSmartMediaList.Response.Data::class)
                    }.model
                    _isLoadingMore = false
                    // Appends in place to the list that refresh posted; while _medias is still
                    // null, nothing is appended.
                    _medias.value?.addAll(chatAlbum.list?.toList() ?: emptyList<SmartMediaInfo>())
                    // 通知数据发生变化
                    _medias.postValue(_medias.value)
                    _hasMore = !chatAlbum.lastPage
                    // The page number advances only after a successful response, so after a
                    // failure the same page is requested again.
                    _pageNum++
                    _loadingState.postValue(Pair(true,_hasMore))
                } catch (e: Throwable) {
                    _isLoadingMore = false
                    _loadingState.postValue(Pair(false,_hasMore))
                }
            }
        }
    }

    fun refreshLoadingMediaItems(aiUid: String){
        if(_isLoadingMore) {
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                _uiState.postValue(UIState.LOADING)
                try {
                    val gateway = getAppManager().network.gateway
                    // Always page 1. On success _pageNum becomes 2, so the next load-more asks for
                    // page 2 with 12 items.
                    val smartMediaList = getSmartMediaList(aiUid,1L, PAGE_SIZE.toLong())
                    val response = ioGet {
                        gateway.request(smartMediaList, ApiSmartMediaList.Response.Data::class)
                    }.model
                    val mediaList = response.list
                    if(mediaList.isNullOrEmpty() == false) {
                        _uiState.postValue(UIState.NORMAL)
                        _medias.postValue(response.list!!.toMutableList())
                        _hasMore = !response.lastPage
                        _pageNum = 2
                        _loadingState.postValue(Pair(true,_hasMore))
                    }else {
                        // An empty result leaves the media list, the page number and loadingState
                        // untouched.
                        _uiState.postValue(UIState.EMPTY)
                    }
                }catch (e: Throwable){
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }

    }

    companion object {
        /**
         * Item count sent with every page request.
         */
        const val PAGE_SIZE = 12
    }
}
