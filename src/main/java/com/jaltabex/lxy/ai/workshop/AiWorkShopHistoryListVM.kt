/*
 * Loads the user's generated-avatar history from the gateway on an IO context and publishes two
 * results through LiveData: the original portraits and the history entries. filterData narrows the
 * cached history to entries whose original image URL matches a chosen portrait. It only reads the
 * cache that loadData fills, so until a load returns entries it posts nothing.
 */
package com.jaltabex.lxy.ai.workshop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.workshop.bean.HistoryItemData
import com.jaltabex.lxy.ai.workshop.bean.PortraitItem
import com.jaltabex.lxy.api.ai.apiUserGenAvatarQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar.ApiUserGenAvatarQueryV2
import com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar.AvatarViewV2
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch

class AiWorkShopHistoryListVM : ViewModel() {
    val liveDataLoading = MutableLiveData<Boolean>(true)
    private val historyList = arrayListOf<HistoryItemData>()
    /**
     * The initial value is the historyList instance itself, and later posts pass that same
     * instance, so observers hold the mutable cache rather than a copy.
     */
    val liveDataHistoryList = MutableLiveData<List<HistoryItemData>>(historyList)

    val liveDataPortraitList = MutableLiveData<List<PortraitItem>>(listOf())
    val liveDataPortraitSelectUrl = MutableLiveData<String>(null)

    /**
     * A missing lastUrls becomes an empty list, so HistoryItemData never receives null for it.
     */
    private fun parseAvatarView(item: AvatarViewV2): HistoryItemData {
        return HistoryItemData(
            item.tplId,
            item.tplName,
            item.lastTime,
            item.orgiUrl,
            item.lastUrls ?: emptyList()
        )
    }

    /**
     * A null or empty URL republishes the whole cache. Otherwise only exact matches are kept: with
     * three cached entries, one of whose orgiUrl equals the argument, a one-element list is
     * posted.
     */
    fun filterData(portraitUrl: String?) {
        viewModelScope.launch {
            if (historyList.isNotEmpty()) {
                if (portraitUrl.isNullOrEmpty()) {
                    liveDataHistoryList.postValue(historyList)
                } else {
                    liveDataHistoryList.postValue(historyList.filter {
                        it.orgiUrl == portraitUrl
                    })
                }
            }
        }
    }

    suspend fun loadData() {
        val gateway = appManager.network.gateway
        val api = apiUserGenAvatarQuery()
        val response = ioGet {
            gateway.request(api, ApiUserGenAvatarQueryV2.Response.Data::class)
        }

        // When the response has no original pictures, the portrait list keeps its previous value
        // instead of being emptied.
        if (!response.model.orgiPics.isNullOrEmpty()) {
            val newlist: MutableList<PortraitItem> = mutableListOf()
            response.model.orgiPics!!.forEach {
                newlist.add(PortraitItem(it.orgiUrl))
            }
            liveDataPortraitList.postValue(newlist)
        }

        // Clearing before the refill makes repeated loads replace the history rather than append
        // to it. A null items field leaves the history empty, and that empty list is still posted.
        historyList.clear()
        response.model.items?.forEach {
            historyList.add(parseAvatarView(it))
        }
        liveDataHistoryList.postValue(historyList)
    }

}
