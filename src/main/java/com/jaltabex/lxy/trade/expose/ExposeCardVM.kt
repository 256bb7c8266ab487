/*
 * Holds the boost screen's state and makes its two network calls. The screen reads and writes
 * stateExposeData and stateShowExposeTip as Compose state. liveDataToastTip carries toast text to
 * an observer. doExpose and queryExpose each set the scene from the card type and run the gateway
 * request inside ioGet. They wrap the returned model in a new ExposeData and pass it through
 * updateData.
 */
package com.jaltabex.lxy.trade.expose

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.tk.kernel.core.ioGet

class ExposeCardVM : ViewModel() {

    val stateExposeData = mutableStateOf(ExposeData())
    val stateShowExposeTip = mutableStateOf(false)
    val liveDataToastTip = MutableLiveData<String>("")
    /**
     * Empty until onSwitcherClick sets it; it is sent as "source" in the dialog events.
     */
    var showDialogFrom = ""

    /**
     * Failures are caught and reported through liveDataToastTip; state keeps its previous data.
     */
    suspend fun doExpose(type: ExposeCardType) {
        runCatching {
            val gateway = getAppManager().network.gateway
            val apiDetail = com.jaltabex.lxy.api.nearby.apiNearbyExpose()
            // Scene 0 is people nearby, 1 is want meet
            apiDetail.model.scene = if (type == ExposeCardType.PeopleNearby) 0 else 1
            val data = ioGet { gateway.request(apiDetail, ExposeCardBanner::class) }
            updateData(ExposeData(data.model))
        }.onFailure {
            liveDataToastTip.postValue(it.message ?: "")
        }
    }

    /**
     * Failures only print a stack trace, with no toast, and the state keeps its previous value.
     */
    suspend fun queryExpose(type: ExposeCardType) {
        runCatching {
            val gateway = getAppManager().network.gateway
            val apiDetail = com.jaltabex.lxy.api.nearby.apiQueryExposeCards()
            apiDetail.model.scene = if (type == ExposeCardType.PeopleNearby) 0 else 1
            val data = ioGet { gateway.request(apiDetail, ExposeCardBanner::class) }
            updateData(ExposeData(data.model))
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Replaces the whole value, so every reader of stateExposeData recomposes with the new object.
     */
    fun updateData(data: ExposeData) {
        stateExposeData.value = data
    }
}
