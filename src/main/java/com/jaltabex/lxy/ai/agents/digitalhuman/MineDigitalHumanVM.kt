/*
 * Loads the user's digital avatars and their agent info through the app's network gateway, deletes
 * avatars, and refreshes silently when an ask for that agent finishes. Each request runs on the IO
 * dispatcher in viewModelScope and reports back through LiveData with postValue. A successful
 * fetch posts agentInfo, and onAgentAskFinishedEvent compares incoming events against it, so
 * events only trigger a refresh once a fetch has delivered that agent.
 */
package com.jaltabex.lxy.ai.agents.digitalhuman

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.api.ai.apiGroupPhotoAvatarDelete
import com.jaltabex.lxy.api.ai.apiGroupPhotoDigitalAvatar
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentItem
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoAvatarDelete
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoDigitalAvatar
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.DigitalAvatar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineDigitalHumanVM : ViewModel() {
    enum class UIState { LOADING, EMPTY, ERROR, NORMAL }

    /**
     * Starts at LOADING so the first observer shows loading before any fetch result arrives.
     */
    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _avatars = MutableLiveData<List<DigitalAvatar>>()
    val avatars: LiveData<List<DigitalAvatar>> = _avatars

    private val _agentInfo = MutableLiveData<AiAgentItem>()
    val agentInfo: LiveData<AiAgentItem> = _agentInfo

    private val _deleteSuccess = MutableLiveData<Boolean>()
    val deleteSuccess: LiveData<Boolean> = _deleteSuccess

    /**
     * With updateUiState false, LOADING, EMPTY and ERROR are never posted, but NORMAL still is
     * when avatars come back non-empty.
     */
    fun fetchAvatars(updateUiState: Boolean = true) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (updateUiState)
                    _uiState.postValue(UIState.LOADING)
                // Processing of the response is part of the guarded block, so its errors also end in ERROR
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiGroupPhotoDigitalAvatar()
                    val data = ioGet {
                        gateway.request(api, ApiGroupPhotoDigitalAvatar.Response.Data::class)
                    }.model
                    _agentInfo.postValue(data.agentInfo)

                    val avatars = data.avatars
                    // Null and empty both count as empty, and _avatars is left untouched, so
                    // observers keep any previously posted list.
                    if (avatars.isNullOrEmpty()) {
                        if (updateUiState)
                            _uiState.postValue(UIState.EMPTY)
                    } else {
                        _avatars.postValue(avatars)
                        _uiState.postValue(UIState.NORMAL)
                    }
                    data
                }.onFailure {
                    if (updateUiState)
                        _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    /**
     * Reports true whenever the request completes without throwing and false on any exception,
     * without inspecting the response body.
     */
    fun deleteAvatars(ids: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiGroupPhotoAvatarDelete(ids)
                    ioGet {
                        gateway.request(api, ApiGroupPhotoAvatarDelete.Response::class)
                    }
                }.onSuccess {
                    _deleteSuccess.postValue(true)
                }.onFailure {
                    _deleteSuccess.postValue(false)
                }
            }
        }
    }

    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        viewModelScope.launch {
            // agentInfo.value is only set once a posted value is delivered, so an event arriving
            // before that finds no match and causes no refresh.
            if (event.agentId == agentInfo.value?.id)
                fetchAvatars(false)
        }
    }
}
