/*
 * Wraps a lazily built contact cache behind the app's contact manager interface, opens contact
 * screens through intents, hands pushed alert messages to alert handlers, and pulls user data from
 * the network gateway. The two user-info fetches build the same request from uid and exid, load
 * the reply into a new ContactInfoItem, and then copy locally held fields from the cached contact
 * over it. The suspend fetch also writes the refreshed profile back to the contact table. The
 * own-profile sync saves two values to preferences and inserts a row into the contact provider.
 */
package com.jaltabex.lxy.contacts.manager

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserInfo
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile
import com.jaltabex.lxy.api.user.GetUserInfo
import com.jaltabex.lxy.api.user.apiUserProfile
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.IContactManger
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.contacts.NearbyGreetContactActivity
import com.jaltabex.lxy.contacts.contactalert.HighNodeInviteAlertManager
import com.jaltabex.lxy.contacts.contactalert.LowDealAlertManager
import com.jaltabex.lxy.contacts.contactalert.QualityRecommendAlertManager
import com.jaltabex.lxy.contacts.recommend.PhoneContactActivity
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.util.ContactDaoHelper
import com.jaltabex.lxy.contacts.util.loadFrom
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.utils.ContactsDaoUtils
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import im.youni.iccs.iprotobuf.domain.MessageProto
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AddressManager
import unnamed.ContactAlertManager
import unnamed.ContactCache
import unnamed.ContactCardConfig
import unnamed.ContactProviderUris
import unnamed.JsonUtils2
import unnamed.ServiceAccountChecker
import unnamed.SessionConfigChecker
import unnamed.UidKeyUtils

class ContactManager(override val owner: IAppManager) : IContactManger {

    /**
     * The cache is built on first access, whether that is onCreate or any lookup, and all
     * cache-backed methods share this one instance.
     */
    private val contactCache: ContactCache by lazy { ContactCache() }

    override fun getBlackList(): ArrayList<ContactInfoItem> {
        return contactCache.getBlackList()
    }

    override fun getContactCount(): Int {
        return contactCache.getContactCount()
    }

    override fun getContactFromCache(uid: String?): ContactInfoItem? {
        return contactCache.getContact(uid)
    }

    /**
     * Resolves exid to uid through the cache first. If the cache has no mapping and exid equals
     * the signed-in account's exid, the account's own uid is used. For any other unknown exid the
     * result is null.
     */
    override fun getContactFromCacheByExid(exid: String?): ContactInfoItem? {
        if (exid == null) return null
        val uid = contactCache.getUidByExid(exid)
            ?: if (exid == getAppManager().account.accountExid) getAppManager().account.accountUid else null
        return if (uid != null) contactCache.getContact(uid) else null
    }

    override suspend fun getContactInfo(uid: String?, exid: String?): ContactInfoItem? {
        // An empty uid counts like null, so uid "" falls back to the exid lookup and the cached
        // value may come from either key.
        val cached = if (!uid.isNullOrEmpty()) getContactFromCache(uid) else getContactFromCacheByExid(exid)
        try {
            val gateway = getAppManager().network.gateway
            val api = GetUserInfo().apply {
                // Null ids are sent as empty strings, so the request always carries both fields.
                model.fuid = uid ?: ""
                model.fexid = exid ?: ""
            }
            val response = ioGet {
                gateway.request(api, ApiUserInfo.Response.Data::class)
            }.model
            return ContactInfoItem().apply {
                loadFrom(response)
                if (cached == null) {
                    // With nothing cached, the fresh item gets friendType 1 and the table is not
                    // touched.
                    friendType = 1
                } else {
                    // Keep the locally known fields and write the fresh profile back to the contact table
                    if (age == 0) age = cached.age
                    // Friend type, remark, description and session config always come from the
                    // cached contact and replace whatever the server sent.
                    friendType = cached.friendType
                    remarkName = cached.remarkName
                    description = cached.description
                    sessionConfig = cached.chatSessionConfig
                    // For a cached AI contact, the cached subscription expiry replaces the
                    // server's, or 0 if the cached one is missing. If the new item has no ext or
                    // ai object, the safe calls skip the assignment.
                    if (cached.isAi) ext?.ai?.subExpTs = cached.ext?.ai?.subExpTs ?: 0
                    // Runs inside apply, so the getters read the merged item. The row is matched
                    // on the uid from the server reply, not on the uid argument.
                    getAppShared().application.contentResolver.update(
                        ContactProviderUris.contactUri,
                        ContentValues().apply {
                            put("nick_name", getNameForNick())
                            put("head_img_url", chatIconURL)
                            put("big_head_img_url", bigIconURL)
                            put("account_type", accountType)
                            put("country", country)
                            put("province", province)
                            put("city", city)
                            put("gender", gender)
                            put("data6", riskLevel)
                            put("age", age.toString())
                            put("signature", signature)
                            // An item without ext stores an empty string in data5, not a JSON
                            // null.
                            put("data5", if (ext != null) JsonUtils2.toJson(ext) else "")
                            put("data3", JsonUtils2.toJson(photoWallList))
                        },
                        "uid=?",
                        arrayOf(this@apply.uid)
                    )
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops. Without this it would fall
            // into the catch below and quietly return the cached item.
            throw e
        } catch (_: Throwable) {
            // Any other Throwable from the request, the merge or the table update ends here. The caller
            // gets the cached item, which may be null.
            return cached
        }
    }

    override fun getContactInfoFromCacheWithoutSynchronized(uid: String?): ContactInfoItem? {
        return contactCache.getContactWithoutSync(uid)
    }

    /**
     * Reports through the listener: code 0 with the merged item on success, code 1 with null on
     * any failure. Because onResponse(0, ...) runs inside runCatching, an exception thrown by the
     * listener also ends in onResponse(1, null).
     */
    override fun getContactInfoFromServer(uid: String?, exid: String?, listener: InfoItemListener) {
        mainThread {
            kotlin.runCatching {
                val gateway = getAppManager().network.gateway
                val api = GetUserInfo().apply {
                    model.fuid = uid ?: ""
                    model.fexid = exid ?: ""
                }
                val response = ioGet {
                    gateway.request(api, ApiUserInfo.Response.Data::class)
                }.model
                ContactInfoItem().also {
                    it.loadFrom(response)
                    // The local copy is looked up by the uid in the server reply, through the app
                    // manager's contact component.
                    val localItem = getAppManager().contact.getContactFromCache(it.uid)
                    // Unlike getContactInfo, a missing local entry still yields friendType 1 here,
                    // and the other local fields are then left as the server sent them.
                    it.friendType = localItem?.friendType ?: 1
                    if (localItem != null) {
                        it.remarkName = localItem.remarkName
                        it.description = localItem.description
                        it.sessionConfig = localItem.chatSessionConfig
                        // Only fills the expiry when the server returned exactly 0L. A non-zero
                        // server value is kept, which differs from getContactInfo.
                        if (localItem.isAi && it.ext?.ai?.subExpTs == 0L) {
                            it.ext?.ai?.subExpTs = localItem.ext?.ai?.subExpTs ?: 0
                        }
                    }
                    listener.onResponse(0, it)
                }
            }.onFailure {
                listener.onResponse(1, null)
            }
        }
    }

    override fun getContactListForDisplay(): CopyOnWriteArrayList<ContactInfoItem> {
        return contactCache.getContactListForDisplay()
    }

    override fun getDistrict(country: String?, province: String?, city: String?): String {
        return AddressManager.getInstance().getFullAddress(country, province, city)
    }

    override fun getFilterContactListWithOutServiceAccount(
        filter: ContactInfoItem?,
        showAi: Boolean
    ): CopyOnWriteArrayList<ContactInfoItem> {
        return contactCache.getFilterContactListWithOutServiceAccount(filter, showAi)
    }

    override fun getSelfContactItemInfo(): ContactInfoItem? {
        val uid = getAppManager().account.accountUid ?: return null
        return contactCache.getContact(uid)
    }

    override fun getUidFromExid(exid: String?): String? {
        return contactCache.getUidByExid(exid)
    }

    override fun goNearbyGreets(activity: Activity, from: String) {
        val intent = Intent(activity, NearbyGreetContactActivity::class.java)
        // The screen is opened with a fixed key_biz of 1 and the caller's source string.
        intent.putExtra("key_biz", 1)
        intent.putExtra("key_from", from)
        activity.startActivity(intent)
    }

    override fun isContactRelatedSourceType(sourceType: Int): Boolean {
        return ContactCardConfig.isContactRelatedSourceType(sourceType)
    }

    override fun isFriend(uid: String?): Boolean {
        return contactCache.isFriend(uid)
    }

    /**
     * A contact missing from the cache is never treated as blocked. The result then rests only on
     * contactCache.isFriend.
     */
    override fun isFriendAndNotInBlackList(uid: String?): Boolean {
        val cachedContact = getContactFromCache(uid)
        val inBlacklist = cachedContact != null && SessionConfigChecker.isBlocked(cachedContact.chatSessionConfig)
        return contactCache.isFriend(uid) && !inBlacklist
    }

    override fun isFriendByExid(exid: String?): Boolean {
        if (exid == null) return false
        // Uses the same exid fallback as getContactFromCacheByExid, so the signed-in account's own
        // exid resolves to its uid and is then checked with isFriend.
        val uid = contactCache.getUidByExid(exid)
            ?: if (exid == getAppManager().account.accountExid) getAppManager().account.accountUid else null
        // An exid that maps to no uid is reported as not a friend.
        return if (uid != null) isFriend(uid) else false
    }

    override fun isServiceAccount(item: ChatItem?): Boolean {
        return ServiceAccountChecker.isServiceAccount(item)
    }

    override fun modifyPersonalInfoAsync(params: HashMap<String, String>, callback: (JSONObject?) -> Unit) {
        // The callback and threading are left entirely to ContactDaoHelper.updateInfo.
        ContactDaoHelper.updateInfo(params, callback)
    }

    override fun nearbyStartRecommendActivity(activity: Activity) {
        val intent = Intent(activity, PhoneContactActivity::class.java)
        // Marks the phone-contact screen as opened from the nearby flow.
        intent.putExtra("upload_contact_from", "upload_contact_from_nearby")
        activity.startActivity(intent)
    }

    override fun onCreate() {
        contactCache.onCreate()
    }

    override fun processContactAlert(message: MessageProto.Message) {
        ContactAlertManager.getInstance().handlePullMessage(message)
    }

    override fun processHighNodeInviteAlert(message: MessageProto.Message) {
        // Only the message extension is passed on, not the whole message.
        HighNodeInviteAlertManager.processMessage(message.extension)
    }

    override fun processHighRecommendAlert(message: MessageProto.Message) {
        QualityRecommendAlertManager.processMessage(message.extension)
    }

    override fun processLowDealRecommendAlert(message: MessageProto.Message) {
        LowDealAlertManager.processMessage(message.extension)
    }

    override fun qrStartUserDetailActivity(context: Context, item: ContactInfoItem) {
        // Opens the detail screen with source code 3.
        startUserDetailActivity(context, item, 3)
    }

    /**
     * The item is put into the intent as an extra, so ContactInfoItem must be a type
     * Intent.putExtra accepts.
     */
    override fun startUserDetailActivity(context: Context, item: ContactInfoItem, from: Int) {
        val intent = Intent(context, UserDetailActivity::class.java)
        intent.putExtra("key_user_item_info", item)
        intent.putExtra("key_from", from)
        context.startActivity(intent)
    }

    override fun updateUseInfoFromServer() {
        // Work starts through ioThread and then also switches to Dispatchers.IO, so the network
        // call and all writes run off the main thread.
        ioThread {
            withContext(Dispatchers.IO) {
                // Any failure ends the sync silently with no retry or callback. Steps after the
                // failing one are skipped, but preference values saved earlier are kept.
                kotlin.runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiUserProfile()
                    val response = ioGet {
                        gateway.request(api, ApiUserProfile.Response.Data::class)
                    }.model
                    // The init time is saved before the privacy config and the provider insert, so
                    // it can be stored even when a later step fails.
                    SPUtil.saveValue(
                        SPUtil.SCENE.CONTACT,
                        UidKeyUtils.appendUid("key_inited_time"),
                        response.initedTime
                    )
                    SPUtil.saveValue(
                        SPUtil.SCENE.CONTACT,
                        SPUtil.getPrivacyConfigKey(),
                        response.privacyConfig
                    )
                    // If toContentValues returns null, no row is inserted, while both preference
                    // values have already been saved.
                    ContactsDaoUtils.toContentValues(response)?.let {
                        getAppShared().application.contentResolver.insert(ContactProviderUris.contactUri, it)
                    }
                }
            }
        }
    }
}
