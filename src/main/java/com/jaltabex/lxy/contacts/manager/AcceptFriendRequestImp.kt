/*
 * Accepts a friend request through the network gateway, then marks the local request record as
 * accepted, updates contact data and starts a sync. Server error codes become AcceptFriendResult
 * flags. The callback overload runs the work in mainThread and hands the result to the caller,
 * while the suspend overload returns it directly. A null uid or rid is sent as an empty string.
 */
package com.jaltabex.lxy.contacts.manager

import android.content.ContentValues

import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendAgree
import com.jaltabex.lxy.api.user.FriendAgree
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.contactrequest.AcceptFriendResult
import com.jaltabex.lxy.contactrequest.IAcceptFriendRequest
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlin.coroutines.cancellation.CancellationException

import unnamed.ContactCardActions
import unnamed.ContactRequestUris

class AcceptFriendRequestImp(override val owner: IAppManager): IAcceptFriendRequest {

    override fun onCreate() {
    }

    override fun acceptFriendRequest(data: AcceptFriendItemData, result: (AcceptFriendResult) -> Unit) {
        mainThread {
            result.invoke(acceptFriendRequestImp(data.uid ?: "", data.rid ?: "", data.agreeSubType, data.agreeSubType, data.md5Phone, data.remarkName))
        }
    }

    override suspend fun acceptFriendRequest(data: AcceptFriendItemData): AcceptFriendResult {
        return acceptFriendRequestImp(data.uid ?: "", data.rid ?: "", data.agreeSubType, data.agreeSubType, data.md5Phone, data.remarkName)
    }

    /**
     * Only rid, agreeSubType and remarkName go into the request. uid, sourceType and md5Phone are
     * used only for local follow-up work.
     */
    suspend fun acceptFriendRequestImp(uid: String, rid: String, sourceType: Int, agreeSubType: Int, md5Phone: String? = null, remarkName: String? = null): AcceptFriendResult {
        return try {
            val gateway = getAppManager().network.gateway
            val request = FriendAgree()
            request.model.rid = rid
            request.model.agreeSubType = agreeSubType
            request.model.remarkName = remarkName ?: ""
            // ioGet runs the call through ioGet. Anything thrown here, including a CodesException,
            // skips all local updates and goes to the catch.
            val rsp = ioGet { gateway.request(request, ApiFriendAgree.Response::class) }
            val model = rsp.model

            //需要修改好友请求记录的状态 1接受
            val valuesUpdate = ContentValues()
            valuesUpdate.put("accept_status", 1L)
            // Only rows whose rid matches are updated, and only after the server has accepted the
            // request.
            Global.appShared.application.contentResolver.update(ContactRequestUris.ACCEPT_FRIEND_URI, valuesUpdate, "rid=?", arrayOf(rid))
            // 数据同步、刷新通讯录列表
            ContactCardActions.onFriendRequestAccepted(uid, sourceType, md5Phone )
            ContactCardActions.syncFriend(uid)
            // This runs last, after the contact actions above, so the sync starts once the local
            // changes are in place.
            getAppManager().sync.syncOnMainProcess(false)
            AcceptFriendResult(true)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine is cancelled instead of reporting a failed
            // accept.
            if (e is CancellationException) throw e
            if (e is CodesException) {
                when(e.code) {
                    Codes.FRIEND_APPLY_EXPIRE -> { // 好友申请已经过期
                        // Each return leaves the function directly with the server message and a
                        // single flag set.
                        return AcceptFriendResult(false, e.message, isApplyExpired = true)
                    }
                    Codes.FRIEND_LIMIT_CONTACT  -> { // 超过好友数量限制
                        return AcceptFriendResult(false, e.message, isFriendLimit = true)
                    }
                    Codes.FRIEND_CANCELLATION  -> { // 注销
                        // The cancelled account is passed to ContactCardActions before the failure
                        // is returned.
                        ContactCardActions.onAccountCancelled(uid)
                        return AcceptFriendResult(false, e.message, isFriendCancellation = true)
                    }
                    Codes.FRIEND_ACCEPT_DAILY_LIMIT  -> { // 同意好友到达每日上限
                        return AcceptFriendResult(false, e.message, isDailyLimited = true)
                    }
                    else -> {
                        return AcceptFriendResult(false, e.message)
                    }
                }
            }
            // Any other throwable gets the generic send_failed string, not a server message.
            AcceptFriendResult(false, appShared.applicationContext.getString(R.string.send_failed))
        }
    }

}
