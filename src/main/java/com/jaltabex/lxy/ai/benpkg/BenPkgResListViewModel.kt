/*
 * Loads the album's resource list for the uid and id set by the activity, and publishes the result
 * as two LiveData streams: a UIState and the list itself. refreshLoadingItems moves the state from
 * LOADING to NORMAL, EMPTY or ERROR. albumId and aiUid must be assigned before it is called, or
 * the request is sent with empty strings.
 */
package com.jaltabex.lxy.ai.benpkg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.ai.apiAiBenPkgResList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.ApiAiBenPkgResList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BenPkgResListViewModel : ViewModel() {

    private val _uiState: MutableLiveData<UIState> = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _medias: MutableLiveData<List<BenPkgAlbumRes>?> = MutableLiveData<List<BenPkgAlbumRes>?>(null)
    val medias: LiveData<List<BenPkgAlbumRes>?> = _medias

    var albumId: String = ""

    var aiUid: String = ""

    /**
     * Reads only the value already applied on the main thread, so a state that was posted but not
     * yet dispatched is not seen.
     */
    fun isErrorPage(): Boolean {
        return _uiState.value == UIState.ERROR
    }

    fun refreshLoadingItems() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used because this block runs on an IO thread, where setValue is not
                // allowed.
                _uiState.postValue(UIState.LOADING)

                try {
                    val gateway = getAppManager().network.gateway
                    val api = apiAiBenPkgResList(aiUid, albumId)
                    val response = ioGet {
                        gateway.request(api, ApiAiBenPkgResList.Response.Data::class)
                    }

                    val model = response.model
                    // A null or empty resList gives EMPTY and leaves medias unchanged. Otherwise
                    // the list is copied into a new list and published after the state is set to
                    // NORMAL.
                    if (model.resList.isNullOrEmpty().not()) {
                        _uiState.postValue(UIState.NORMAL)
                        _medias.postValue(model.resList!!.toMutableList())
                    } else {
                        _uiState.postValue(UIState.EMPTY)
                    }

                } catch (t: Throwable) {
                    // Any Throwable from the request or the response handling becomes ERROR, and
                    // medias keeps its previous value.
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL,
    }
}
