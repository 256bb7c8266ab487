/*
 * Keeps the reverse-lookup recommendation list as a StateFlow of RecommendItemData and lets the
 * screen load, dismiss and friend its rows. Contacts come in through refreshReverseList or
 * setUserList and pass through updateUserList, which removes duplicates and builds display names
 * before the UI reads them from friendsFlow. Row actions never change rows in place: each builds a
 * new list of copies and publishes it. Failures are reported on errorMsgFlow as a message followed
 * by an empty string.
 */
package com.jaltabex.lxy.contacts.onekey.reverse

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.contact.getReverseContacts
import com.jaltabex.lxy.api.contact.notRecommendUser
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2NotRecomend
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ContactRecommend
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class ReverseRecommendVM : ViewModel() {

    private val friendRecommendListFlow =
        MutableStateFlow<List<RecommendItemData>>(emptyList())

    /**
     * An empty string means no error. Each failure emits the message and then resets to "", so the
     * same message emitted later is a new value again and not dropped as equal by the StateFlow.
     */
    val errorMsgFlow = MutableStateFlow("")

    /**
     * Set to true only while refreshReverseList is running.
     */
    var isLoading = MutableStateFlow(false)

    var reportShow = false

    /** 获取格式化展示名字  */
    private fun getFormatShowName(identifyCode: String, nickName: String): String {
        // The lookup key passed in is the contact's md5Phone. For nickname "Ann" with a local
        // entry "Annie", the result is "Ann (Annie)".
        val localName = getLocalName(identifyCode)
        return if (!TextUtils.isEmpty(localName)) {
            "$nickName ($localName)" //带上备注
        } else {
            nickName
        }
    }

    /** 获取本地通讯录的备注  */
    private fun getLocalName(identifyCode: String): String {
        // Stays "" when no phone contact matches or its display name is empty, so the caller falls
        // back to the bare nickname.
        var name = ""
        val item = Global.appManager.phoneContact.getPhoneContactItemByNumber(identifyCode)
        if (item != null && !TextUtils.isEmpty(item.displayName)) {
            name = item.displayName!!
        }
        return name
    }

    private suspend fun updateUserList(users: List<Contact>) {
        // Keeps the first contact for each uid, so duplicate entries from the source give only one
        // row.
        val list = users.distinctBy { it.uid }
        val result = list.map {
            RecommendItemData(
                uid = it.uid,
                iconUrl = it.headIconUrl,
                nickName = getFormatShowName(it.md5Phone, it.nickname),
                sex = it.sex,
                sourceType = it.sourceType,
                subType = it.subType,
                text = it.recommendText,
            )
        }
        friendRecommendListFlow.emit(result)
    }

    internal fun applyFriends(
        infos: List<RecommendItemData>,
        onSuccess: (AddFriendResult) -> Unit,
        onFailure: () -> Unit,
    ) = viewModelScope.launch {
        // Stays null when the request throws, so onSuccess is skipped and only onFailure runs.
        var result: AddFriendResult? = null
        try {
            // Each row becomes one request item that carries its uid, source and sub type,
            // nickname and icon.
            result = getAppManager().addFriendRequest.addFriendRequest(infos.map {
                AddFriendItemData(
                    it.uid, "", "", false, 0, it.sourceType,
                    it.subType, it.nickName, it.iconUrl, null
                )
            })
        } catch (e: Throwable) {
            e.printStackTrace()
            onFailure()
            errorMsgFlow.emit(e.message ?: "")
            // Yielding lets collectors run before the message is reset.
            yield()
            errorMsgFlow.emit("")
        }
        result?.let { onSuccess.invoke(it) }
    }

    fun friendsFlow() = friendRecommendListFlow.asStateFlow()

    /**
     * 不推荐
     */
    fun onClickDismiss(data: RecommendItemData) {
        // The filtered list is built from the latest list and only published after the server
        // accepts the request, so a failed call leaves the item visible.
        viewModelScope.launch {
            try {
                val gateway = getAppManager().network.gateway
                // 不推荐接口
                val api = notRecommendUser(data.uid)
                ioGet { gateway.request(api, ApiContactV2NotRecomend.Response::class) }
                friendRecommendListFlow.emit(friendRecommendListFlow.value.filter {
                    it.uid != data.uid
                })
            } catch (e: Throwable) {
                e.printStackTrace()
                // Only CodesException messages reach errorMsgFlow. Other failures are printed and
                // nothing else.
                if (e is CodesException) {
                    errorMsgFlow.emit(e.message)
                    yield()
                    errorMsgFlow.emit("")
                }
            }
        }
    }

    fun onItemAddClick(data: RecommendItemData) {
        // The failure callback is empty, so a failed request leaves the row unchanged.
        applyFriends(listOf(data), { r ->
            // 处理添加好友结果
            val addStatus =
                if (r.isAddSuccess) 2 else 1
            // Maps over the list as it is when the result arrives, not as it was when the click
            // happened.
            val newList = friendRecommendListFlow.value.map { item ->
                if (item.uid == data.uid) {
                    item.copy(friendship = addStatus)
                } else {
                    item
                }
            }
            viewModelScope.launch {
                friendRecommendListFlow.emit(newList)
            }
        }, {})
    }

    /** 不推荐并移出列表 */
    fun removeItem(data: RecommendItemData) {
        // The row disappears only after the server accepts the dismissal.
        onClickDismiss(data)
    }

    /**
     * Sets one row's friendship. Moving a stranger to applied sends its friend request: the row
     * shows pending at once, becomes added when the other side accepts directly, and falls back
     * to stranger when the request fails.
     */
    fun updateFriendship(uid: String, friendship: Int) {
        // A uid that is not in the list makes the call do nothing.
        val item = friendRecommendListFlow.value.firstOrNull { it.uid == uid } ?: return
        // The row shows the new state before the request is sent. The check below uses the
        // friendship captured in item before this change.
        setFriendship(uid, friendship)
        if (friendship == RecommendItemData.FRIEND_SHIP_APPLIED &&
            item.friendship == RecommendItemData.FRIEND_SHIP_STRANGER
        ) {
            applyFriends(listOf(item), { r ->
                setFriendship(
                    uid,
                    if (r.isAddSuccess) RecommendItemData.FRIEND_SHIP_ADDED else RecommendItemData.FRIEND_SHIP_APPLIED
                )
            }, {
                setFriendship(uid, RecommendItemData.FRIEND_SHIP_STRANGER)
            })
        }
    }

    private fun setFriendship(uid: String, friendship: Int) {
        // Assigns value directly instead of emitting, so the call is synchronous and works outside
        // a coroutine, including from request callbacks.
        friendRecommendListFlow.value = friendRecommendListFlow.value.map { item ->
            if (item.uid == uid) item.copy(friendship = friendship) else item
        }
    }

    fun refreshReverseList(type: Int) {
        viewModelScope.launch {
            isLoading.emit(true)
            try {
                // An empty identifyCode is sent when the user's own contact info is missing.
                val identifyCode =
                    getAppManager().contact.getSelfContactItemInfo()?.identifyCode ?: ""
                // 请求反查接口返回内容
                val gateway = getAppManager().network.gateway
                val api = getReverseContacts(identifyCode, type)
                // A null contacts field becomes an empty list, which clears the rows.
                val r = ioGet {
                    gateway.request(api, ContactRecommend::class)
                }.model.contacts ?: emptyList()

                updateUserList(r)
            } catch (e: Throwable) {
                e.printStackTrace()
                errorMsgFlow.emit(e.message ?: "")
                yield()
                errorMsgFlow.emit("")
                // A failed refresh also clears the list, so old rows do not stay on screen next to
                // the error.
                friendRecommendListFlow.emit(emptyList())
            }
            // Runs after both success and caught failure, so the loading state always ends.
            isLoading.emit(false)
        }
    }

    /**
     * Replaces the rows with the given contacts and makes no network call.
     */
    fun setUserList(users: List<Contact>) {
        viewModelScope.launch {
            updateUserList(users)
        }
    }
}
