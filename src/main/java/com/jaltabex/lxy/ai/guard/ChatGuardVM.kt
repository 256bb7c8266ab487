/*
 * Loads the closeness leaderboard for one contact and publishes it through two state flows for the
 * UI. fetchGuardData launches a coroutine that reads the contact from the cache and requests the
 * leaderboard inside ioGet. It maps each leaderboard user to a GuardUserItemData, emits the header
 * summary, then the list. On any failure it emits only an empty list and sets isError.
 */
package com.jaltabex.lxy.ai.guard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.gift.getIconUrl
import com.jaltabex.lxy.api.ai.getCloseness
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiClosenessLeaderboard
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChatGuardVM: ViewModel() {

    /**
     * Null until the first fetch finishes; becomes an empty list when the fetch fails or the
     * response has no users.
     */
    val userListFlow = MutableStateFlow<List<GuardUserItemData>?>(null)

    /**
     * Set only on success, so after a failed fetch it keeps whatever the last successful fetch
     * emitted.
     */
    val topDataFlow = MutableStateFlow<GuardTopData?>(null)

    /**
     * A plain field rather than a flow, so observers must read it themselves; it is true only when
     * the latest fetch threw.
     */
    var isError = false

    private fun getHoneyGuard(uid: String) = viewModelScope.launch {
        try {
            // A contact missing from the cache throws here, so the catch runs and topDataFlow is
            // not updated.
            val contact = getAppManager().contact.getContactFromCache(uid)
                ?: throw IllegalStateException("通过uid获取用户数据信息为null: uid= $uid")
            val gateway = getAppManager().network.gateway
            val api = getCloseness(uid)
            val dataFormJson = ioGet {
                gateway.request(api, ApiClosenessLeaderboard.Response.Data::class)
            }

            val guardTopDataModel = dataFormJson.model

            // A null lbUsers gives a null userList, which later becomes an empty list for
            // userListFlow.
            val userList = guardTopDataModel.lbUsers?.map { user ->
                GuardUserItemData(
                    user.uid,
                    user.nickname,
                    user.headIconUrl,
                    false,
                    0,
                    user.guardianLevel,
                    user.closenessVal,
                    "",
                    getIconUrl(user.guardianLevel, guardTopDataModel.guardianBaseImgEnum),
                    guardTopDataModel.guardianNumberImgEnum ?: emptyMap(),
                    getAppManager().user.uid == user.uid
                )
            }

            // guardOneUrl and guardTwoUrl each pick a random user on their own, so both can show
            // the same icon; with no users both are "".
            topDataFlow.emit(
                GuardTopData(
                    userIconUrl = contact.iconURL,
                    userName = contact.getNameForNick(),
                    guardCount = guardTopDataModel.friend,
                    guardOneUrl = userList?.randomOrNull()?.userIconUrl ?: "",
                    guardTwoUrl = userList?.randomOrNull()?.userIconUrl ?: "",
                    currentIndex = guardTopDataModel.currentRanking,
                    userId = uid
                )
            )

            userListFlow.emit(userList ?: emptyList())

            isError = false
        } catch (tr: Throwable) {
            tr.printStackTrace()

            userListFlow.emit(emptyList())

            isError = true
        }
    }

    /**
     * Each call starts a new coroutine and does not cancel earlier ones, so overlapping fetches
     * can finish in any order, and the last emission wins.
     */
    fun fetchGuardData(uid: String) {
        getHoneyGuard(uid)
    }

}
