/*
 * Keeps the "people you may know" list, its checked count, a loading flag and a one-shot error
 * message in state flows for the UI to collect. Fetching, toggling and dismissing each replace the
 * list and then re-emit the checked count from that same new list, so the two flows stay in step.
 * Errors are emitted as a message and then reset to an empty string after a yield. Applying sends
 * every given item as a friend request and reports the outcome through the caller's callbacks.
 */
package com.jaltabex.lxy.contacts.onekey.familiar

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.contact.apiContactFamiliarPushRec
import com.jaltabex.lxy.api.contact.notRecommendUser
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactFamiliarPushRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2NotRecomend
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * 我可能认识的人 ViewModel
 * 调用 apiContactFamiliarPushRec 拉取推荐列表
 */
class FamiliarRecommendVM : ViewModel() {

    /**
     * Every list update goes through emit on this flow; readers outside the class should use
     * familiarFlow(), which exposes it read-only.
     */
    internal val familiarListFlow = MutableStateFlow<List<RecommendItemData>>(emptyList())

    /** 当前已勾选数量 */
    val checkedCountFlow = MutableStateFlow(0)

    /** 错误信息 */
    val errorMsgFlow = MutableStateFlow("")

    /** 是否正在加载 */
    var isLoading :  MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * 是否上报过曝光
     */
    var reportShow = false


    /**
     * Appends the phone-book name in parentheses when one is found, e.g. "Ann" with local name
     * "Annie" gives "Ann (Annie)"; with no local name the nickname is returned unchanged.
     */
    private fun getFormatShowName(identifyCode: String, nickName: String): String {
        val localName = getLocalName(identifyCode)
        var newNickname = nickName
        if (!TextUtils.isEmpty(localName)) {
            newNickname = "$nickName ($localName)"
        }
        return newNickname
    }


    private fun getLocalName(identifyCode: String): String {
        var localName = ""
        // The lookup key is whatever the caller passes; fetchFamiliarList passes the user's
        // md5Phone value.
        val phoneContact = Global.appManager.phoneContact.getPhoneContactItemByNumber(identifyCode)
        if (phoneContact != null) {
            if (!TextUtils.isEmpty(phoneContact.displayName)) {
                localName = phoneContact.displayName!!
            }
        }
        return localName
    }

    fun familiarFlow(): StateFlow<List<RecommendItemData>> = familiarListFlow.asStateFlow()

    /**
     * 加载"我可能认识的人"列表
     */
    fun fetchFamiliarList() {
        // isLoading is set back to false after the try/catch, so it is cleared on both a
        // successful load and a caught failure.
        viewModelScope.launch {
            isLoading.emit(true)
            try {
                val apiEntity = apiContactFamiliarPushRec()
                val result = ioGet {
                    getAppManager().network.gateway.request(
                        apiEntity,
                        ApiContactFamiliarPushRec.Response.Data::class
                    )
                }
                // When the response has no users list, infoList is null. Otherwise every item
                // starts checked with subType 40.
                val infoList = result.model.users?.map {
                    RecommendItemData(
                        uid = it.uid,
                        sex = it.sex,
                        iconUrl = it.headIconUrl,
                        nickName = getFormatShowName(it.md5Phone, it.nickname),
                        sourceType = it.sourceType,
                        subType = 40,
                        text = it.recommendText,
                        checked = true
                    )
                }

                // 后台未返回用户时保持当前列表不变
                if (infoList != null) {
                    // distinctBy keeps the first item for each uid, e.g. uids [a, b, a] become [a,
                    // b]. Since all items start checked, the emitted count equals the list size.
                    val distList = infoList.distinctBy { it.uid }

                    familiarListFlow.emit(distList)
                    checkedCountFlow.emit(distList.count { it.checked })
                }
            } catch (e: Throwable) {
                // The yield lets collectors see the message before it is reset to "". The reset
                // also lets a later identical message be emitted as a new value.
                e.printStackTrace()
                errorMsgFlow.emit(e.message ?: "")
                yield()
                errorMsgFlow.emit("")
            }
            isLoading.emit(false)
        }
    }

    /**
     * 切换单个联系人的勾选状态
     */
    fun onItemCheckChanged(data: RecommendItemData) {
        // The new list is built synchronously from the current value. The new state is the
        // negation of the passed item's checked flag, not of the flag stored in the list.
        val current = familiarListFlow.value
        val updated = current.map {
            if (it.uid == data.uid) it.copy(checked = !data.checked) else it
        }
        viewModelScope.launch {
            familiarListFlow.emit(updated)
            checkedCountFlow.emit(updated.count { it.checked })
        }
    }

    /**
     * 批量申请加好友
     */
    fun applyFriends(
        infos: List<RecommendItemData>,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ): Job = viewModelScope.launch {
        try {
            // onSuccess runs only if this call returns without throwing. On failure, onFailure
            // runs before the error message is emitted. The returned Job lets the caller wait for
            // or cancel the request.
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
            onFailure()
            errorMsgFlow.emit(e.message ?: "")
            yield()
            errorMsgFlow.emit("")
        }
    }

    /**
     * 点击 dismiss，调用接口告知后台不再推荐该用户，并从列表中筛出
     */
    fun onClickDismiss(data: RecommendItemData) {
        viewModelScope.launch {
            try {
                val apiEntity = notRecommendUser(data.uid)
                // bizType is set on the request model before it is sent.
                apiEntity.model.bizType = 2
                ioGet {
                    getAppManager().network.gateway.request(
                        apiEntity,
                        ApiContactV2NotRecomend.Response::class
                    )
                }
                // The filtered list is built from the current list once the request has succeeded.
                val originList = familiarListFlow.value
                // Removes every entry with the dismissed uid. If the request throws, this step is
                // skipped and the list stays unchanged.
                val newList = originList.filter { it.uid != data.uid }
                familiarListFlow.emit(newList)
                checkedCountFlow.emit(newList.count { it.checked })
            } catch (e: Throwable) {
                e.printStackTrace()
                // Only CodesException messages reach errorMsgFlow. Other failures are printed and
                // otherwise ignored.
                if (e is CodesException) {
                    errorMsgFlow.emit(e.message ?: "")
                    yield()
                    errorMsgFlow.emit("")
                }
            }
        }
    }
}
