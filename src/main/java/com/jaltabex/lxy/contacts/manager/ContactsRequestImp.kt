package com.jaltabex.lxy.contacts.manager

import android.app.Activity

import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendFinishCallBack
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contactrequest.IContactsRequest
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sp.SPUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.ContactRequestListener
import unnamed.JsonUtils2
import unnamed.SpKeyHelper
import unnamed.UserInfoListener

/**
 * The contact requests of the web pages and older screens, in the callback form they use: each
 * is answered through the add-friend, accept-friend and contact managers. A listener gets code 0
 * with the answer on success, else a non-zero code with the error message.
 */
class ContactsRequestImp(override val owner: IAppManager) : IContactsRequest {

    override fun onCreate() {
    }

    /** Answers the user's info as JSON. */
    override fun getContactInfo(uid: String?, exid: String?, listener: ContactRequestListener?) {
        owner.contact.getContactInfoFromServer(uid, exid, object : InfoItemListener {
            override fun onResponse(result: Int, item: ContactInfoItem?) {
                if (result == 0 && item != null) {
                    listener?.onResult(0, JsonUtils2.toJson(item))
                } else {
                    listener?.onResult(if (result == 0) 1 else result, "")
                }
            }
        })
    }

    override fun applyFriendRequest(
        uid: String?,
        exid: String?,
        info: String?,
        remark: String?,
        isReverse: Boolean,
        requestType: Int,
        sourceType: Int,
        subType: Int,
        listener: ContactRequestListener?
    ) {
        val data = AddFriendItemData(uid, exid, remark, isReverse, requestType, sourceType, subType, null, null)
        owner.addFriendRequest.applyFriendOnly(data, info ?: "", finishTo(listener))
    }

    override fun addFriendRequest(
        uid: String?,
        exid: String?,
        info: String?,
        remark: String?,
        isReverse: Boolean,
        requestType: Int,
        sourceType: Int,
        subType: Int,
        listener: ContactRequestListener?
    ) {
        val data = AddFriendItemData(uid, exid, remark, isReverse, requestType, sourceType, subType, null, null)
        owner.addFriendRequest.addFriendRequest(data, info ?: "", finishTo(listener))
    }

    private fun finishTo(listener: ContactRequestListener?) = object : AddFriendFinishCallBack {
        override fun onFinish(result: AddFriendResult) {
            listener?.onResult(if (result.isSuccess) 0 else 1, result.errMsg)
        }
    }

    override fun acceptFriendRequest(
        uid: String?,
        rid: String?,
        md5Phone: String?,
        agreeSubType: Int,
        sourceType: Int,
        listener: ContactRequestListener?
    ) {
        val data = AcceptFriendItemData(uid, rid, md5Phone, sourceType, agreeSubType)
        owner.acceptFriendRequest.acceptFriendRequest(data) { result ->
            listener?.onResult(if (result.isSuccess) 0 else 1, result.errMsg)
        }
    }

    override fun gotoContactRequestSend(
        activity: Activity?,
        uid: String?,
        exid: String?,
        nickName: String?,
        iconUrl: String?,
        gender: Int,
        sourceType: Int,
        subType: Int,
        requestType: Int
    ) {
        activity ?: return
        // The send page does not show the gender, so it is not passed on.
        val data = AddFriendItemData(uid, exid, null, false, requestType, sourceType, subType, nickName, iconUrl)
        owner.addFriendRequest.gotoContactRequestSend(activity, data)
    }

    /** itemObj holds the user as the web pages send it (as ContactPlugin reads it): uid, exid, showName, headIconUrl, gender, sourceType, requestType. */
    override fun gotoContactRequestSend(activity: Activity?, itemObj: JSONObject?, subType: Int) {
        activity ?: return
        itemObj ?: return
        gotoContactRequestSend(
            activity,
            itemObj.optString("uid"),
            itemObj.optString("exid"),
            itemObj.optString("showName"),
            itemObj.optString("headIconUrl"),
            itemObj.optInt("gender"),
            itemObj.optInt("sourceType"),
            subType,
            itemObj.optInt("requestType")
        )
    }

    /** From the contact cache when there, else from the server; null when neither has the user. */
    override fun asyncUserInfo(uid: String, listener: UserInfoListener) {
        val cached = owner.contact.getContactFromCache(uid)
        if (cached != null) {
            listener.onUserInfo(cached)
            return
        }
        owner.contact.getContactInfoFromServer(uid, null, object : InfoItemListener {
            override fun onResponse(result: Int, item: ContactInfoItem?) {
                listener.onUserInfo(if (result == 0) item else null)
            }
        })
    }

    /**
     * Answers the enhanced contacts (the "may know" rows) as a JSON array of ContactRequestsVo,
     * loading them from the server first when none are stored yet.
     */
    override fun getEnhancedContactList(listener: ContactRequestListener?) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = runCatching {
                var list = MayKnownContactLoadManager.getMayKnownList(false)
                if (list.isNullOrEmpty()) {
                    MayKnownContactLoadManager.refreshEnhancedContact()
                    list = MayKnownContactLoadManager.getMayKnownList(false)
                }
                JsonUtils2.toJson(list ?: emptyList<Any>())
            }
            withContext(Dispatchers.Main) {
                result.onSuccess { listener?.onResult(0, it) }
                    .onFailure { listener?.onResult(1, it.message ?: "") }
            }
        }
    }

    /** The count with the first requester's icon ("" when none). */
    override fun getNearbyRequestCountIcon(): Pair<Int, String> {
        val (count, icons) = owner.contactRequestStatus.getNearbyRequestCountIcon()
        return Pair(count, icons.firstOrNull() ?: "")
    }

    /** Seeing the landing page clears the "may know" red dot, as the may-know page does. */
    override fun enterEnhancedLandingPage() {
        if (MayKnownContactLoadManager.getMayKnownRedStatus() != MayKnownContactLoadManager.CLICK_STATUS.TODAY) {
            MayKnownContactLoadManager.hideMayKnownRed()
        }
    }

    /** Leaving the landing page refreshes the stored rows when they are due (friends may have been added). */
    override fun exitEnhancedLandingPage() {
        MayKnownContactLoadManager.checkAndUpdateEnhancedContact(false)
    }

    /** Keeps when the user chose not to be shown the enhanced contacts again. */
    override fun enhancedContactOnIgnore() {
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            SpKeyHelper.appendUid(SPUtil.KEY_CONTACT_ENHANCED_IGNORE_TIMESTAMP),
            System.currentTimeMillis()
        )
    }
}
