/*
 * Backs a screen that loads recommended strangers, lets the user toggle which are checked, sends
 * friend requests for a chosen set and reports a skip to the server. getUserList fetches users
 * inside ioGet, maps them to checked items and publishes the list, checked count and load state
 * through StateFlows. onItemCheckChanged rebuilds the list and recomputes the count from it.
 * applyFriends and skipApi each run one request, and only applyFriends reports failure to the UI.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.contact.oneKeyStrangerSkip
import com.jaltabex.lxy.api.contact.oneKeyStrangersV2
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekeyV2
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekeySkip
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class Strangers2VM : ViewModel() {


    private val recommendGroupListFlow =
        MutableStateFlow<List<RecommendItemData>>(
            listOf(
            )
        )
    /**
     * Recomputed from the whole list after each load or toggle, never incremented.
     */
    val checkedCountFlow = MutableStateFlow(0)

    val errorMsgFlow = MutableStateFlow("")
    /**
     * getUserList sets 0 at the start of every attempt, so retryLoad shows loading again.
     */
    val loadStateFlow = MutableStateFlow<Int>(0) //loading//0， loaded//1，error// 2

    fun applyFriends(
        infos: List<RecommendItemData>,
        onSuccess: () -> Unit, onFailure: () -> Unit
    ) = viewModelScope.launch {
        try {


            // Only uid, source type, subtype, nickname and icon URL come from each item; the other
            // slots get empty strings, false, 0 and null.
            getAppManager().addFriendRequest.addFriendRequest(
                infos.map {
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
                }
            )
            onSuccess()
        } catch (e: Throwable) {
            e.printStackTrace()
            // onFailure runs before the error message is emitted.
            onFailure()
            errorMsgFlow.emit(e.message ?: "")
            // A StateFlow keeps only its latest value, so yielding first gives collectors a chance
            // to see the message before it is cleared.
            yield()
            // reset so the same error message can be shown again later
            errorMsgFlow.emit("")
        }
    }

    fun getUserList() {
        viewModelScope.launch {
            loadStateFlow.emit(0)
            try {
                val gateway = getAppManager().network.gateway
                val api = oneKeyStrangersV2()
                val result = ioGet {
                    gateway.request(
                        api,
                        ApiStrangerOnekeyV2.Response.Data::class
                    )
                }.model
                // Null users gives an empty list, and every user starts checked, so five users
                // give a checked count of 5.
                val s = result.users.orEmpty().map {
                    RecommendItemData(
                        it.uid,
                        sex = it.sex,
                        iconUrl = it.headIconUrl,
                        nickName = it.nickname,
                        sourceType = it.sourceType,
                        subType = it.subType,
                        text = it.signature,
                        tag = it.tag,
                        checked = true,
                        isAi = it.isAi
                    )
                }
                recommendGroupListFlow.emit(s)
                checkedCountFlow.emit(s.count {
                    it.checked
                })
                loadStateFlow.emit(1)
            } catch (e: Throwable) {
                // The previous list and count are left unchanged on failure.
                loadStateFlow.emit(2)
            }
        }
    }

    fun onItemCheckChanged(item: RecommendItemData) {
        // Built from the current value before launching, so the emit publishes this snapshot.
        val new = recommendGroupListFlow.value.map {
            when {
                it.uid == item.uid -> {
                    // Flips the passed item's flag for every entry with the same uid, so a checked
                    // item goes from true to false and a count of 5 drops to 4.
                    it.copy(checked = !item.checked)
                }

                else -> {
                    it
                }
            }
        }
        viewModelScope.launch {
            recommendGroupListFlow.emit(
                new
            )
            checkedCountFlow.emit(new.count { it.checked })
        }
    }

    fun recommendFlow(): StateFlow<List<RecommendItemData>> {
        // Read-only view, so only this class changes the list.
        return recommendGroupListFlow.asStateFlow()
    }

    fun retryLoad() {
        getUserList()
    }

    fun skipApi() = viewModelScope.launch {
        try {
            val gateway = getAppManager().network.gateway
            val api = oneKeyStrangerSkip()
            ioGet {
                gateway.request(
                    api,
                    ApiStrangerOnekeySkip.Response::class
                )
            }
        } catch (e: Throwable) {
            // Failures are only printed; there is no callback or state change.
            e.printStackTrace()
        }
    }

}
