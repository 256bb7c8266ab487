/*
 * Holds the state for a screen that lists recommended strangers in groups, lets the user tick or
 * untick them and sends friend requests for a chosen set. A list comes either from the caller
 * through setUserList or from the network through changeList. Both flatten each module into one
 * header row (type 1) followed by its user rows (type 0), all ticked by default, then recount
 * ticked rows into checkedCountFlow. Errors are pushed to errorMsgFlow as a message and then reset
 * at once, so collectors see a one-shot value.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.contact.oneKeyStrangerSkip
import com.jaltabex.lxy.api.contact.oneKeyStrangers
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekey
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekeySkip
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.StrangerOnekeyModule
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.contacts.onekey.ui.StrangerGroupData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StrangersVM : ViewModel() {
    /**
     * Advances only when the server reports more pages (continueFlag equal to 1).
     */
    private var pageIndex = 1
    /**
     * Rises on every successful refresh, whatever continueFlag says.
     */
    var showPageIndex = 0


    private val recommendGroupListFlow = MutableStateFlow<List<StrangerGroupData>>(emptyList())
    val checkedCountFlow = MutableStateFlow<Int>(0)
    val hasMorePageFlow = MutableStateFlow<Boolean>(true)
    var isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val errorMsgFlow = MutableStateFlow<String>("")

    /**
     * 换一换
     */
    fun changeList() {
        viewModelScope.launch {
            isLoading.emit(true)
            try {
                val gateway = appManager.network.gateway
                val api = oneKeyStrangers(OneKeyStrangerManager.requestSex)
                val response = ioGet { gateway.request(api, ApiStrangerOnekey.Response.Data::class) }
                val data = response.model
                val groupList = data.modules
                // Only the value 1 counts as having more pages; any other value ends paging.
                val continueFlag = data.continueFlag == 1
                val list = mutableListOf<StrangerGroupData>()
                // When modules is null the list stays empty, yet it still replaces the shown list
                // and the count drops to 0.
                groupList?.forEach {
                    list.add(StrangerGroupData(it.title, it.index, 1))
                    // A module whose users are null adds only its header row.
                    list.addAll(it.users?.map { one ->
                        StrangerGroupData(
                            it.title, it.index, 0, RecommendItemData(
                                one.uid,
                                one.sex,
                                one.headIconUrl,
                                one.nickname,
                                it.sourceType,
                                one.subType,
                                one.signature,
                                checked = true
                            )
                        )
                    } ?: mutableListOf())
                }
                showPageIndex++
                updateHasMore(continueFlag)
                if (continueFlag) {
                    pageIndex++
                }
                recommendGroupListFlow.emit(list)
                // Header rows are built without a RecommendItemData, so only user rows can count.
                // For example, 2 groups of 3 users give 8 rows and a count of 6.
                checkedCountFlow.emit(list.count { one -> one.user?.checked == true })
                isLoading.emit(false)
            } catch (e: Throwable) {
                e.printStackTrace()
                errorMsgFlow.emit(e.message ?: "")
                // The yield lets collectors receive the message before it is reset to the empty
                // string. Because a StateFlow does not re-emit an equal value, the reset also lets
                // the same message appear again later.
                yield()
                errorMsgFlow.emit("")
                isLoading.emit(false)
            }
        }
    }

    fun onItemCheckChanged(item: StrangerGroupData) {
        val newRecommendList = recommendGroupListFlow.value.map {
            // A row matches by uid, so the same user in two groups toggles in both. The new state
            // is the inverse of the passed item's checked flag, not of the stored row: a passed
            // item with checked true becomes false.
            val newValue =
                if (it.user?.uid == item.user?.uid) it.copy(user = it.user?.copy(checked = item.user?.checked == false)) else it
            return@map newValue
        }
        // The new list is built at once from the current value; only the emits run in the
        // coroutine.
        viewModelScope.launch {
            recommendGroupListFlow.emit(newRecommendList)
            checkedCountFlow.emit(newRecommendList.count { one -> one.user?.checked == true })
        }
    }

    fun recommendFlow(): StateFlow<List<StrangerGroupData>> = recommendGroupListFlow.asStateFlow()

    /**
     * Builds rows the same way as changeList but leaves paging, loading and showPageIndex
     * untouched.
     */
    fun setUserList(users: List<StrangerOnekeyModule>) = viewModelScope.launch {
        val list = mutableListOf<StrangerGroupData>()
        users.forEach {
            list.add(StrangerGroupData(it.title, it.index, 1))
            list.addAll(it.users?.map { one ->
                StrangerGroupData(
                    it.title, it.index, 0, RecommendItemData(
                        one.uid,
                        one.sex,
                        one.headIconUrl,
                        one.nickname,
                        it.sourceType,
                        one.subType,
                        one.signature,
                        checked = true
                    )
                )
            } ?: mutableListOf())
        }
        recommendGroupListFlow.emit(list)
        checkedCountFlow.emit(list.count { one -> one.user?.checked == true })
    }


    fun skipApi() = viewModelScope.launch {
        try {
            val gateway = appManager.network.gateway
            val api = oneKeyStrangerSkip()
            // The response is discarded, and a failure is only printed.
            ioGet { gateway.request(api, ApiStrangerOnekeySkip.Response::class) }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 加好友
     */
    fun applyFriends(
        infos: List<RecommendItemData>,
        onSuccess: (() -> Unit),
        onFailure: (() -> Unit)
    ) = viewModelScope.launch {
        try {
            // Every request carries the same fixed blank, false, 0 and null fields; only the uid,
            // source, subtype, name and icon come from each item.
            appManager.addFriendRequest.addFriendRequest(infos.map {
                AddFriendItemData(
                    it.uid,
                    "",
                    "",
                    false,
                    0,
                    it.sourceType,
                    it.subType,
                    it.nickName,
                    it.iconUrl,
                    null
                )
            })
            // Runs only when addFriendRequest returns without throwing.
            onSuccess.invoke()
        } catch (e: Throwable) {
            e.printStackTrace()
            // The caller's failure callback runs before the error message is emitted.
            onFailure.invoke()
            errorMsgFlow.emit(e.message ?: "")
            yield()
            errorMsgFlow.emit("")
        }
    }

    /**
     * Launching lets code that is not suspending set the flag.
     */
    fun updateHasMore(hasMore: Boolean) = viewModelScope.launch {
        hasMorePageFlow.emit(hasMore)
    }
}
