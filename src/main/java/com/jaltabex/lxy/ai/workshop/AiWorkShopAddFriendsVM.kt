/*
 * Holds the data for the AI workshop "add friends" screen: it fetches share command text per
 * channel and loads the add-friend history. getLink asks the gateway for command texts for all
 * four channel ids and returns the one at the requested type's position. loadRecord maps each
 * history record to an ItemAddFriendsStatus, counts the finished ones, reports that count as a
 * monitoring event, and then posts the list. Both are suspend functions whose requests run through
 * ioGet.
 */
package com.jaltabex.lxy.ai.workshop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.ai.workshop.screen.ItemAddFriendsStatus
import com.jaltabex.lxy.api.ai.apiAiFriendHistory
import com.jaltabex.lxy.api.box.apiFissionQueryCommand
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiFriendHistory
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionQueryCommand
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.ioGet

class AiWorkShopAddFriendsVM: ViewModel() {

    val liveDataLoading : MutableLiveData<Boolean> = MutableLiveData(true)
    val liveDataRecord : MutableLiveData<List<ItemAddFriendsStatus>> = MutableLiveData()
        /**
         * getLink maps a type to an index in this list and reads that index of commandTexts, so
         * the order of these ids decides which text a type gets.
         */
        private val typeList = listOf("1", "2", "3", "4")

    suspend fun getLink(type: Int): String {
        try {
            val apiM = getAppManager().network.gateway
            val api = apiFissionQueryCommand()
            api.model.shareChannelIds = typeList
            api.model.sourceType = 3
            val remoteData = ioGet {
                apiM.request(api, ApiFissionQueryCommand.Response.Data::class)
            }
            // Example: type 3 becomes "3", which is at index 2, so commandTexts[2] is returned. A
            // type outside 1–4 gives index -1, and get throws, so the catch returns "". A null
            // commandTexts also gives "".
            return remoteData.model.commandTexts?.get(
                typeList.indexOf(type.toString())
            ) ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    /**
     * There is no try/catch here, so request failures reach the caller and liveDataRecord keeps
     * its old value.
     */
    suspend fun loadRecord() {
        // 加载分享记录
        val apiM = getAppManager().network.gateway
        val api = apiAiFriendHistory()
        val dataRemote = ioGet {
            apiM.request(api, ApiAiFriendHistory.Response.Data::class)
        }
        val newList = arrayListOf<ItemAddFriendsStatus>()
        var addFriendsNum = 0
        dataRemote.model.records?.forEach {
            val item = ItemAddFriendsStatus(
                title = it.text,
                desc = "获赠${it.receivePower}算力",
                hasFinish = it.status == 1,
                headIconUrl = it.headIconUrl,
                nickname = it.nickname
            )
            newList.add(item)

            // Only status 1 counts toward the reported number, the same test that sets hasFinish.
            if (it.status == 1) {
                addFriendsNum++
            }
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_AIWS_ADD_FRIEND_STATUS,
            EventReportType.STATUS,
            hashMapOf("num" to addFriendsNum)
        )
        // postValue allows this to run off the main thread.
        liveDataRecord.postValue(newList)
    }

}
