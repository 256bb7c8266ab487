/*
 * Fetches the benefit-package album list for the current aiUid on the IO dispatcher and exposes
 * it, together with a page state, through LiveData. When an unlock event arrives for the same
 * aiUid, the matching album is replaced by a copy with status 0x01. All updates use postValue, so
 * observers receive them on the main thread. aiUid must be set before refreshLoadingItems runs.
 */
package com.jaltabex.lxy.ai.benpkg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.ai.apiAiBenPkgList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.ApiAiBenPkgList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbum
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BenPkgListViewModel : ViewModel() {

    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _medias = MutableLiveData<List<BenPkgAlbum>?>(null)
    val medias: LiveData<List<BenPkgAlbum>?> = _medias

    /**
     * Used as the request key and as the filter for unlock events; defaults to an empty string.
     */
    var aiUid: String = ""

    fun isErrorPage(): Boolean {
        return _uiState.value == UIState.ERROR
    }

    /**
     * 加载列表数据
     */
    fun refreshLoadingItems() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // LOADING is posted before the request, so a retry from ERROR shows loading first.
                _uiState.postValue(UIState.LOADING)
                try {
                    val gateway = getAppManager().network.gateway
                    val api = apiAiBenPkgList(aiUid)
                    val response = ioGet {
                        gateway.request(api, ApiAiBenPkgList.Response.Data::class)
                    }
                    val domain = response.model
                    val items = domain.albumList
                    // A null or empty albumList gives EMPTY and leaves _medias holding its
                    // previous value.
                    if (items.isNullOrEmpty()) {
                        _uiState.postValue(UIState.EMPTY)
                    } else {
                        _uiState.postValue(UIState.NORMAL)
                        _medias.postValue(items.toMutableList())
                    }
                } catch (e: Throwable) {
                    // Any failure from the gateway or the response gives ERROR; _medias is not
                    // cleared.
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    /**
     * 图片解锁成功
     */
    fun updateUnLockedState(aiUid: String, benId: String) {
        // Unlock events for a different aiUid are ignored.
        if (aiUid != this.aiUid) {
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // If no list has loaded yet, this evaluates to null and null is posted again.
                val items = _medias.value?.map {
                    if (benId == it.benId) {
                        // A new object with the five copied fields replaces the match instead of
                        // changing it in place.
                        val newItem = BenPkgAlbum()
                        newItem.benId = it.benId
                        newItem.coverFrontUrl = it.coverFrontUrl
                        newItem.coverBackUrl = it.coverBackUrl
                        newItem.name = it.name
                        newItem.desc = it.desc
                        newItem.status = 0x01
                        newItem
                    } else {
                        it
                    }
                }?.toMutableList()
                // Only albums whose benId matches change; all other entries keep the same
                // instances.
                _medias.postValue(items)
            }
        }
    }

}
