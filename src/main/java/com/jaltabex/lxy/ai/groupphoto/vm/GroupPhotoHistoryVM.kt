/*
 * Loads a user's group photo history from the network gateway and publishes it as LiveData with a
 * matching screen state. Each call sets LOADING, then either posts the mapped list followed by
 * EMPTY or NORMAL, or posts ERROR.
 */
package com.jaltabex.lxy.ai.groupphoto.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoHistoryBean
import com.jaltabex.lxy.api.ai.apiGroupPhotoList
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch

class GroupPhotoHistoryVM: ViewModel() {

    private val _list = MutableLiveData<List<GroupPhotoHistoryBean>>()
    val list: LiveData<List<GroupPhotoHistoryBean>> = _list

    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    /**
     * 获取陪拍历史记录
     */
    fun getGroupPhotoList(fuid: String) {
        // Runs in viewModelScope, so the request stops when the ViewModel is cleared.
        viewModelScope.launch {
            runCatching {
                _uiState.postValue(UIState.LOADING)

                val gateway = getAppManager().network.gateway
                val api = apiGroupPhotoList().also {
                    it.model.fuid = fuid
                }
                // The gateway request runs through ioGet and is decoded as
                // ApiGroupPhotoList.Response.Data.
                val rsp = ioGet { gateway.request(api, ApiGroupPhotoList.Response.Data::class) }
                // A null groupPhotos becomes an empty list, which then yields EMPTY rather than
                // ERROR.
                val data = rsp.model.groupPhotos.orEmpty()
                    .map { GroupPhotoHistoryBean(it.inviteId, it.resultImage, it.inviterImage, it.acceptorImage) }
                _list.postValue(data)
                // For example, three records give NORMAL and zero records give EMPTY.
                _uiState.postValue(if (data.isEmpty()) UIState.EMPTY else UIState.NORMAL)
            }.onFailure {
                // Any exception in the block lands here; list keeps its previous value.
                _uiState.postValue(UIState.ERROR)
            }
        }
    }
}
