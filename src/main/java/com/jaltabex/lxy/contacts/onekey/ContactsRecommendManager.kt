/*
 * Keeps a per-account list of recommended contacts in memory and in SPUtil preferences, with both
 * keys suffixed by the account uid. A stored "scheduled" flag gates the work: load returns null
 * until schedule sets the flag, then returns the cached list or fetches one from the gateway.
 * Fetched users are filtered before being stored, and an empty result clears the flag. A remote or
 * wrong-data error sets delayRequest, which this object never clears, so all later fetches are
 * skipped.
 */
package com.jaltabex.lxy.contacts.onekey

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.apiContactRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactRec
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json
import unnamed.ab3

object ContactsRecommendManager {
    private const val KEY_CONTACTS_RECOMMEND_CONTENT = "key_contacts_recommend_content"
    private const val KEY_CONTACTS_RECOMMEND_SCHEDULE = "key_contacts_recommend_schedule"

    /**
     * Marks that the stored JSON has been read once; after that the in-memory field is used even
     * when it is null.
     */
    private var _init: Boolean = false
    /**
     * Null means the flag has not been read from preferences yet; getScheduled fills it in on
     * first use.
     */
    private var _scheduled: Boolean? = null
    private var _recUserList: ArrayList<RecommendUserItem>? = null

    // Set after a remote or data error; further requests are skipped
    private var delayRequest = false

    /**
     * Evaluated once, so both keys keep the uid seen on first access; a missing uid gives an empty
     * suffix.
     */
    private val uid: String by lazy { getAppManager().account.accountUid ?: "" }

    /**
     * Returns null on any CodesException, but only these two codes block later requests; other
     * exception types reach the caller.
     */
    private suspend fun getContactRecommend(): ApiContactRec.Response.Data? {
        try {
            val gateway = getAppManager().network.gateway
            val api = apiContactRec()
            return ioGet { gateway.request(api, ApiContactRec.Response.Data::class) }.model
        } catch (e: CodesException) {
            if (e.code == Codes.REMOTE_EXCEPTION || e.code == Codes.WRONG_DATA) {
                delayRequest = true
            }
        }
        return null
    }

    /**
     * Preferences are read only on the first call; an empty stored string leaves the list null.
     */
    private fun getRecUserList(): java.util.ArrayList<RecommendUserItem>? {
        if (!_init) {
            _init = true
            val json = SPUtil.getString(
                SPUtil.SCENE.CONTACT,
                KEY_CONTACTS_RECOMMEND_CONTENT + uid,
                ""
            )
            if (!TextUtils.isEmpty(json)) {
                _recUserList = ab3.b(
                    json,
                    object : TypeToken<List<RecommendUserItem>>() {}.type
                )
            }
        }
        return _recUserList
    }

    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(
                SPUtil.SCENE.CONTACT,
                KEY_CONTACTS_RECOMMEND_SCHEDULE + uid, false
            )
        }
        return _scheduled!!
    }

    /**
     * Example: three users, one already a friend and one with sourceType 3 and no uploaded match,
     * yield a single item.
     */
    private fun parseEntity(bean: ApiContactRec.Response.Data): java.util.ArrayList<RecommendUserItem> {
        val res = java.util.ArrayList<RecommendUserItem>()
        if (!bean.users.isNullOrEmpty()) {
            for (user in bean.users!!) {
                if (getAppManager().contact.isFriend(user.uid)) {
                    continue
                }
                val item = RecommendUserItem()
                item.headIconUrl = user.headIconUrl
                item.sex = user.sex
                item.uid = user.uid
                item.subType = 66
                item.nickname = user.nickname
                item.sourceType = user.sourceType
                item.md5Phone = user.md5Phone
                item.recommendText = user.recommendText
                // Phone-contact recommendations are kept only when they match an uploaded contact
                if (item.sourceType == 3) {
                    val manager = getAppManager().phoneContact
                    val phoneItem =
                        if (manager.enable) manager.uploadedContactMD5Map[item.md5Phone] else null
                    if (phoneItem == null) {
                        continue
                    } else if (!TextUtils.isEmpty(phoneItem.displayName)) {
                        // Replaces the server text with the localized prefix followed by the local
                        // contact name.
                        item.recommendText = appShared.application.resources
                            .getString(R.string.phone_contact_recommend_with_colon) + phoneItem.displayName
                    }
                }
                res.add(item)
            }
        }
        return res
    }

    private suspend fun request(): java.util.ArrayList<RecommendUserItem>? {
        if (delayRequest) {
            return null
        }
        if (getScheduled()) {
            val data = getContactRecommend()
            if (data != null) {
                // A response with no users keeps the previously cached list.
                if (!CollectionUtils.isEmpty(data.users)) {
                    setRecUserList(parseEntity(data))
                }
                // Example: if every fetched user is already a friend, an empty list is saved and
                // scheduling is switched off.
                if (CollectionUtils.isEmpty(getRecUserList())) {
                    setScheduled(false)
                }
            }
        }
        // An empty list becomes null, so the next load fetches again instead of returning it from
        // the cache.
        if (getRecUserList()?.isEmpty() == true) {
            setRecUserList(null)
        }
        return getRecUserList()
    }

    /**
     * The memory field and the stored copy are updated together, so a later first read of
     * preferences matches this value.
     */
    private fun setRecUserList(entity: java.util.ArrayList<RecommendUserItem>?) {
        _recUserList = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            KEY_CONTACTS_RECOMMEND_CONTENT + uid, Json.stringify(entity)
        )
    }

    private fun setScheduled(entity: Boolean) {
        _scheduled = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            KEY_CONTACTS_RECOMMEND_SCHEDULE + uid, _scheduled!!
        )
    }

    fun clear() {
        setScheduled(false)
        setRecUserList(null)
    }

    /**
     * A cached non-null list is returned without a network call; request runs only when nothing is
     * cached.
     */
    suspend fun load(): java.util.ArrayList<RecommendUserItem>? {
        return if (getScheduled()) {
            if (getRecUserList() != null) getRecUserList()!! else request()
        } else {
            null
        }
    }

    fun schedule() {
        setScheduled(true)
    }
}
