/*
 * Loads one user's gift wall and exposes it through state flows. fetchGiftWallData launches a
 * viewModelScope coroutine that raises isLoading, requests the data on IO, maps gifts to banner
 * items and senders to user rows, then lowers isLoading.
 */
package com.jaltabex.lxy.ai.gift

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.ai.getGiftWall
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftWall
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChatGiftVM : ViewModel() {

    /**
     * Plain field, not a flow, so it notifies no collector; it is false after a successful load
     * and true after a failure.
     */
    var isError = false

    val giftBannerDataFlow = MutableStateFlow<List<GiftBannerItemData>?>(null)

    val userListFlow = MutableStateFlow<List<GiftUserItemData>?>(null)

    val isLoading = MutableStateFlow(false)

    private fun getGiftWallData(uid: String) = viewModelScope.launch {
        try {
            isLoading.emit(true)
            val gateway = getAppManager().network.gateway
            val api = getGiftWall(uid)
            // Request runs on the IO dispatcher
            val response = ioGet { gateway.request(api, ApiAiGiftWall.Response.Data::class) }
            val model = response.model
            // When gifts is null the banner flow keeps its previous value, which is null before
            // any load.
            if (model.gifts != null) {
                giftBannerDataFlow.emit(model.gifts?.map {
                    GiftBannerItemData(
                        giftId = it.id,
                        giftName = it.name,
                        giftCount = it.num,
                        giftUrl = it.iconUrl
                    )

                })
            }
            // Each sender becomes one row; its closeness label is looked up by level, and its
            // guardian image is picked by level range via getIconUrl.
            val userList = model.senders?.map {
                GiftUserItemData(
                    it.uid,
                    it.nickname,
                    it.headIconUrl,
                    false,
                    it.closenessLevel,
                    model.closenessEnum?.get(it.closenessLevel),
                    it.guardianLevel,
                    getIconUrl(it.guardianLevel, model.guardianBaseImgEnum),
                    model.guardianNumberImgEnum ?: emptyMap(),
                    it.giftName,
                    it.giftIconUrl,
                    it.sendTime
                )
            }
            isError = false
            userListFlow.emit(userList ?: listOf())
            isLoading.emit(false)
        } catch (e: Throwable) {
            // Any failure in the request or the mapping ends loading and leaves an empty user
            // list.
            e.printStackTrace()
            isLoading.emit(false)
            userListFlow.emit(listOf())
            isError = true
        }
    }

    fun fetchGiftWallData(uid: String) {
        getGiftWallData(uid)
    }
}
