/*
 * Declares the contact manager that other modules reach through IManager. It offers contact
 * lookups by uid or exid, friend, blacklist and service-account checks, and handlers for incoming
 * MessageProto alerts. It also covers server fetches, profile edits and the launch of contact
 * screens. Only getContactInfo suspends; the other server work reports back through
 * InfoItemListener or a JSONObject callback.
 */
package com.jaltabex.lxy.contact

import android.app.Activity
import android.content.Context
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.IManager
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

interface IContactManger: IManager {
    fun getContactCount(): Int
    fun isContactRelatedSourceType(sourceType: Int): Boolean
    /**
     * Both ids are nullable and so is the result, so callers must handle a missing contact.
     */
    suspend fun getContactInfo(fUid: String?, fUidExid: String?): ContactInfoItem?
    fun getSelfContactItemInfo(): ContactInfoItem?
    fun getContactInfoFromCacheWithoutSynchronized(fuid: String?): ContactInfoItem?
    fun getUidFromExid(exId: String?): String?
    fun getDistrict(country: String?, province: String?, city: String?): String
    fun isFriend(uid: String?): Boolean
    fun processContactAlert(message: MessageProto.Message)
    fun isFriendAndNotInBlackList(uid: String?): Boolean
    fun getContactFromCache(uid: String?): ContactInfoItem?
    fun getContactFromCacheByExid(accountId: String?): ContactInfoItem?
    fun isFriendByExid(accountId: String?): Boolean
    fun updateUseInfoFromServer()
    /**
     * The CopyOnWriteArrayList type lets callers iterate a snapshot while the list is changed
     * elsewhere.
     */
    fun getContactListForDisplay(): CopyOnWriteArrayList<ContactInfoItem>
    /**
     * filterContact may be null, and showAi is false unless the caller passes true.
     */
    fun getFilterContactListWithOutServiceAccount(filterContact: ContactInfoItem?, showAi: Boolean = false): CopyOnWriteArrayList<ContactInfoItem>
    fun getBlackList(): ArrayList<ContactInfoItem>
    fun isServiceAccount(chatItem: ChatItem?): Boolean

    fun getContactInfoFromServer(fuid: String?, exid: String?, listener: InfoItemListener)

    /**
     * The callback takes a nullable JSONObject, so it must cope with a null result.
     */
    fun modifyPersonalInfoAsync(hashMap: HashMap<String, String>, callback: (JSONObject?) -> Unit)

    fun processHighRecommendAlert(message: MessageProto.Message)

    fun processHighNodeInviteAlert(message: MessageProto.Message)

    fun processLowDealRecommendAlert(message: MessageProto.Message)

    /**
     * typePage is "menu" when the caller omits it.
     */
    fun goNearbyGreets(activity: Activity, typePage: String = "menu")

    fun nearbyStartRecommendActivity(activity: Activity)

    fun startUserDetailActivity(context: Context, item: ContactInfoItem, sourceType: Int)

    fun qrStartUserDetailActivity(context: Context, item: ContactInfoItem)
}
