/*
 * Holds the screen state for a list of recommended people to meet. fetchList sends the
 * recommendation request through the app gateway inside ioGet and maps each returned user to a
 * WantToMeetItemData. loadData moves loadDataState to Loading, then to Empty, Normal or Error
 * around that call. recommendListFlow holds the items, and refresh and updateApplyStatus change
 * them locally without fetching again.
 */
package com.jaltabex.lxy.contacts.recommend

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.compose.ui.LoadDataState
import com.jaltabex.lxy.api.contact.apiWant2KnowRec
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiWant2KnowRec
import com.jaltabex.lxy.contacts.widget.WantToMeetItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.ToastHelper as ToastUtil

class WantMeetVM : ViewModel() {
    val recommendListFlow = MutableStateFlow<List<WantToMeetItemData>>(listOf())
    val loadDataState = MutableStateFlow<LoadDataState>(LoadDataState.Loading)

    /**
     * 请求来源，默认值1
     */
    var from = 1

    /**
     * Read once when the instance is built, so pageSession keeps the same value for the whole life
     * of this ViewModel.
     */
    private val _need = CurrentTime.millis.toString()
    /**
     * 该会话附着推荐行为的流水号
     */
    val pageSession: String
        get() = _need

    private suspend fun fetchList(): List<WantToMeetItemData> {
        val outList = mutableListOf<WantToMeetItemData>()
        val gateway = appManager.network.gateway
        val api = apiWant2KnowRec().apply {
            // If the own contact info or its identifyCode is null, an empty string is sent.
            model.md5Phone = appManager.contact.getSelfContactItemInfo()?.identifyCode ?: ""
            model.source = from
        }
        val respData = ioGet {
            gateway.request(api, ApiWant2KnowRec.Response.Data::class)
        }
        respData.model.users?.let {
            for (item in it) {
                val uid = item.uid
                val headUrl = item.headIconUrl
                val nickName = item.nickname
                val sex = item.sex
                // Keeps only the tags whose name is not empty, as (key, name) pairs. For example,
                // tags a/"x" and b/"" give [("a","x")], and null tags give an empty list.
                val tags = mutableListOf<Pair<String, String>>().let { tagsList ->
                    item.tags?.run {
                        forEach {
                            if (it.name.isNotEmpty()) tagsList.add(Pair(it.key, it.name))
                        }
                    }
                    tagsList
                }
                val desc = item.text
                val sourceType = item.sourceType
                val subType = item.subType
                val ext = item.ext
                val phone = item.md5Phone
                val friendCount = item.friends
                val images = item.frdHeadIconUrls ?: listOf()
                // Checked against local contact data at mapping time, giving 1 for an existing
                // friend and 0 otherwise.
                val friendFlag = if (appManager.contact.isFriend(item.uid)) 1L else 0L
                outList.add(
                    WantToMeetItemData(
                        uid,
                        headUrl,
                        nickName,
                        sex,
                        tags,
                        desc,
                        sourceType,
                        subType,
                        ext,
                        friendCount,
                        phone,
                        images,
                        friendFlag
                    )
                )
            }
        }
        return outList
    }

    fun loadData() {
        viewModelScope.launch {
            loadDataState.emit(LoadDataState.Loading)
            try {
                val list = fetchList()
                // On an empty result, recommendListFlow is left as it was, so items from an
                // earlier load stay in it.
                if (list.isEmpty()) {
                    loadDataState.emit(LoadDataState.Empty)
                } else {
                    // The state turns Normal before the list is emitted, so collectors can briefly
                    // see Normal with the previous list.
                    loadDataState.emit(LoadDataState.Normal)
                    recommendListFlow.emit(list)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled viewModelScope does not show up as
                // Error or a toast.
                throw e
            } catch (t: Throwable) {
                loadDataState.emit(LoadDataState.Error)
                // t.message can be null.
                ToastUtil.makeText(appShared.applicationContext, t.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val list = mutableListOf<WantToMeetItemData>()
            // An item whose uid has become a friend gets acceptStatus 1, and all other items are
            // kept as they are.
            recommendListFlow.value.forEach {
                list.add(
                    if (appManager.contact.isFriend(it.uid)) it.copy(acceptStatus = 1L)
                    else it
                )
            }
            recommendListFlow.emit(list.toList())
        }
    }

    fun updateApplyStatus(uid: String, sourceType: Int) {
        viewModelScope.launch {
            val list = mutableListOf<WantToMeetItemData>()
            recommendListFlow.value.forEach {
                list.add(
                    if (it.uid == uid && it.sourceType == sourceType) it.copy(acceptStatus = 2L)
                    else it
                )
            }
            recommendListFlow.emit(list.toList())
        }
    }
}
