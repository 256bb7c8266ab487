/*
 * Loads one album's resources for an AI id from the network gateway and publishes them as a screen
 * state and a media list through LiveData. Callers set aiUid and albumId before calling
 * refreshLoadingItems. A successful refresh also stores benefitList, which jumpBenPkgList later
 * reads to build the benefit model it passes to the list screen.
 */
package com.jaltabex.lxy.ai.benpkg

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.ai.apiAiBenPkgResList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.ApiAiBenPkgResList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BenPkgResGalleryViewModel : ViewModel() {

    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    /**
     * Starts as LOADING, so an observer attached before any refresh already sees the loading
     * state.
     */
    private val _uiState = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    /**
     * Stays null until the first non-empty result; an EMPTY or ERROR result leaves any earlier
     * list in place.
     */
    private val _medias = MutableLiveData<List<BenPkgAlbumRes>>(null)
    val medias: LiveData<List<BenPkgAlbumRes>> = _medias

    var albumId: String = ""
    var aiUid: String = ""
    var albumTitle: String = ""
    var benefitList: List<com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgBenefit>? = null

    val isErrorPage: Boolean
        get() = _uiState.value == UIState.ERROR

    /**
     * 跳转权益包列表页
     */
    fun jumpBenPkgList(context: Context) {
        // Only a restricted result sends a benefit model; otherwise the list screen gets null.
        val isRestricted = appManager.ai.benefitPack.needPopReward(aiUid, albumId)
        val model = if (isRestricted) {
            // Keys must match exactly, and when a key appears twice the first entry is used; if
            // benefitList is still null, all three lookups give null.
            val coupon = benefitList?.firstOrNull { it.key == "coupon" }
            val freeCall = benefitList?.firstOrNull { it.key == "freeCall" }
            val vip = benefitList?.firstOrNull { it.key == "vip" }
            // A benefit is passed only when its count is above zero, e.g. a vip entry with count 0
            // becomes vip = null.
            BenPkgBenefit(
                aiUid,
                albumId,
                albumTitle,
                vip = vip?.let { if (it.count > 0){ Pair(it.name, it.count)} else null },
                coupon = coupon?.let { if (it.count > 0){ Pair(it.name, it.count)} else null },
                freeCall = freeCall?.let { if (it.count > 0){ Pair(it.name, it.count)} else null }
            )
        } else {
            null
        }
        BenPkgListActivity.launch(context, aiUid, model)
    }

    /**
     * 刷新加载素材
     */
    fun refreshLoadingItems() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used because this block runs on the IO dispatcher, not the main
                // thread.
                _uiState.postValue(UIState.LOADING)
                try {
                    val dataModel = ioGet {
                        appManager.network.gateway.request(apiAiBenPkgResList(
                            aiUid,
                            albumId
                        ), ApiAiBenPkgResList.Response.Data::class)
                    }.model
                    if (dataModel.resList.isNullOrEmpty()) {
                        _uiState.postValue(UIState.EMPTY)
                    } else {
                        _uiState.postValue(UIState.NORMAL)
                        val list = dataModel.resList!!.toMutableList()
                        _medias.postValue(list)
                    }
                    // Set even when resList is empty, so the jump can still use benefits that came
                    // with an empty album.
                    benefitList = dataModel.benefitList
                } catch (e: Throwable) {
                    // Any Throwable, including a failed request, shows ERROR and leaves
                    // benefitList unchanged.
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }
}
