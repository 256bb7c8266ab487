/*
 * Keeps a selectable list of recommended users and sends friend requests for the chosen ones.
 * changeList fetches the next page through the gateway, marks every user as checked and replaces
 * the list; onItemCheckChanged toggles one entry by uid; setUserList seeds the list from users
 * already loaded. Each list change also recounts checked items into checkedCountFlow. Errors are
 * emitted to errorMsgFlow and then reset to empty, so collectors see a one-shot message.
 */
package com.jaltabex.lxy.contacts.recommend

import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.contact.apiRegisterRec
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ActiveRecUser
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiRegisterRec
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMultiApply
import com.jaltabex.lxy.api.nearby.apiFriendsRequest
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class RecommendVM : ViewModel() {

    /**
     * Page number sent to apiRegisterRec; starts at 1 and stops growing once the server reports no
     * more pages, so later calls refetch that last page.
     */
    private var pageIndex = 1
    /**
     * Counts every successful load, even when pageIndex stays put: page 1 with more pages gives
     * pageIndex 2 and showPageIndex 1; page 2 without more keeps pageIndex 2 and gives
     * showPageIndex 2.
     */
    var showPageIndex = 0

    private val recommendListFlow: MutableStateFlow<List<RecommendItemData>> =
        MutableStateFlow(emptyList())

    val checkedCountFlow = MutableStateFlow(0)

    val hasMorePageFlow = MutableStateFlow(true)

    val errorMsgFlow = MutableStateFlow("")

    var isLoading = MutableStateFlow(false)

    fun changeList() = viewModelScope.launch {
        isLoading.emit(true)
        try {
            val lxy = getAppManager().network.gateway
            val api = apiRegisterRec(pageIndex)
            val result = ioGet { lxy.request(api, ApiRegisterRec.Response.Data::class) }.model
            val list = result.users
            // Only continueFlag equal to 1 means another page exists.
            val hasMore = result.continueFlag == 1
            // Without users the current list and paging state are left unchanged
            if (list != null) {
                val recommends = list.map {
                    RecommendItemData(
                        uid = it.uid,
                        sex = it.sex,
                        iconUrl = it.headIconUrl,
                        nickName = it.nickname,
                        sourceType = it.sourceType,
                        checked = true
                    )
                }

                showPageIndex = showPageIndex + 1
                updateHasMore(hasMore)
                if (hasMore) {
                    pageIndex += 1
                }
                recommendListFlow.emit(recommends)
                checkedCountFlow.emit(recommends.count { it.checked })
            }
            isLoading.emit(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            errorMsgFlow.emit(e.message.orEmpty())
            // Suspending gives collectors a chance to see the message before it is cleared;
            // clearing also lets an identical message be emitted again later, since a StateFlow
            // ignores equal values.
            yield()
            errorMsgFlow.emit("")
            isLoading.emit(false)
        }
    }

    fun onItemCheckChanged(data: RecommendItemData) {
        val old = recommendListFlow.value
        val new = old.map {
            if (it.uid == data.uid) {
                // Flips using the passed item's state, not the stored one.
                it.copy(checked = !data.checked)
            } else it
        }
        // The new list is built from the current value before launching, so rapid toggles each
        // read whatever was stored at call time.
        viewModelScope.launch {
            recommendListFlow.emit(new)
            checkedCountFlow.emit(new.count { it.checked })
        }
    }

    fun recommendFlow() = recommendListFlow.asStateFlow()

    fun applyFriends(
        infos: List<RecommendItemData>,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) = viewModelScope.launch {
        try {
            val lxy = getAppManager().network.gateway
            // Uids are comma-joined, e.g. "12,34".
            val fUids = infos.joinToString(",") { it.uid }
            val api = apiFriendsRequest().apply {
                model.fuids = fUids
                // The first item's sourceType applies to all; an empty list sends 0.
                model.sourceType = infos.firstOrNull()?.sourceType ?: 0
            }
            ioGet { lxy.request(api, ApiFriendMultiApply.Response::class) }
            onSuccess()
        } catch (e: Throwable) {
            e.printStackTrace()
            onFailure()
            errorMsgFlow.emit(e.message.orEmpty())
            yield()
            errorMsgFlow.emit("")
        }
    }

    fun setUserList(users: List<ActiveRecUser>) = viewModelScope.launch {
        val list = users.map {
            RecommendItemData(
                uid = it.uid,
                sex = it.sex,
                iconUrl = it.headIconUrl,
                nickName = it.nickname,
                sourceType = it.sourceType,
                checked = true
            )
        }
        recommendListFlow.emit(list)
        checkedCountFlow.emit(list.count { it.checked })
    }

    /**
     * Runs in its own coroutine, so changeList does not wait for this emission.
     */
    fun updateHasMore(hasMore: Boolean) = viewModelScope.launch {
        hasMorePageFlow.emit(hasMore)
    }
}
