/*
 * Keeps a per-account list of recommended users, cached in memory and in shared preferences, and
 * refreshes it from a contact-recommend network call. A persisted "scheduled" flag gates access:
 * load returns null until schedule sets it, returns the cached list when there is one, and
 * otherwise calls request. request fetches the users, drops unwanted entries, stores the rest and
 * turns the flag off when nothing is left. The list and the flag are each read from preferences
 * once into fields, and every write goes to both the field and the preference key suffixed with
 * the account uid.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.apiContactRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactRec
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json

import unnamed.JsonUtils2

object ContactsRecommendManager {

    private var initialized = false
    private var _recUserList: ArrayList<RecommendUserItem>? = null
    private var _scheduled: Boolean? = null
    private var delayRequest = false // set after a server or data error; later requests are skipped

    /**
     * Resolved once on first use and appended to every preference key; a null account uid gives no
     * suffix.
     */
    private val uid: String by lazy {
        appManager.account.accountUid ?: ""
    }

    private suspend fun getContactRecommend(): ApiContactRec.Response.Data? {
        try {
            val gateway = appManager.network.gateway
            val api = apiContactRec()
            return ioGet { gateway.request(api, ApiContactRec.Response.Data::class) }.model
        } catch (e: CodesException) {
            // Other CodesException codes only make this return null, so a later request may try
            // again.
            if (e.code == Codes.REMOTE_EXCEPTION || e.code == Codes.WRONG_DATA) {
                delayRequest = true
            }
        }
        return null
    }

    private fun getRecUserList(): ArrayList<RecommendUserItem>? {
        // The preference read happens once; after that the field is returned even if it is null.
        if (!initialized) {
            initialized = true
            val content = SPUtil.getString(SPUtil.SCENE.CONTACT, "key_contacts_recommend_content" + uid, "")
            if (!TextUtils.isEmpty(content)) {
                _recUserList = JsonUtils2.fromJson(
                    content,
                    object : TypeToken<List<RecommendUserItem>>() {}.type
                ) as ArrayList<RecommendUserItem>?
            }
        }
        return _recUserList
    }

    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_contacts_recommend_schedule" + uid, false)
        }
        return _scheduled!!
    }

    private fun parseEntity(bean: ApiContactRec.Response.Data): ArrayList<RecommendUserItem> {
        val items = ArrayList<RecommendUserItem>()
        val users = bean.users
        if (users != null && users.isNotEmpty()) {
            for (user in users) {
                val uid = user.uid
                // Users who are already friends are never shown.
                if (appManager.contact.isFriend(uid)) {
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
                // For sourceType 3, the entry is kept only if phone contacts are enabled and its
                // md5Phone matches an uploaded contact; a contact with a display name replaces the
                // server text.
                if (item.sourceType == 3) {
                    if (!appManager.phoneContact.enable) {
                        continue
                    }
                    val contactItem: PhoneContactItem =
                        appManager.phoneContact.uploadedContactMD5Map[item.md5Phone] ?: continue
                    if (!TextUtils.isEmpty(contactItem.displayName)) {
                        item.recommendText = appShared.application.resources.getString(
                            R.string.phone_contact_recommend_with_colon
                        ) + contactItem.displayName
                    }
                }
                items.add(item)
            }
        }
        return items
    }

    private suspend fun request(): ArrayList<RecommendUserItem>? {
        // Nothing in this object resets delayRequest, so once it is set every call returns null
        // without reading the cache.
        if (delayRequest) {
            return null
        }
        if (getScheduled()) {
            val entity = getContactRecommend()
            if (entity != null) {
                // An empty server list leaves the stored list unchanged; if the stored list is
                // also empty, scheduling is switched off.
                if (!CollectionUtils.isEmpty(entity.users)) {
                    setRecUserList(parseEntity(entity))
                }
                if (CollectionUtils.isEmpty(getRecUserList())) {
                    setScheduled(false)
                }
            }
        }
        val list = getRecUserList()
        // An empty list becomes null, so load treats it as absent. If every returned user is a
        // friend, parseEntity yields [], scheduling is turned off and the list is stored as null.
        if (list != null && list.isEmpty()) {
            setRecUserList(null)
        }
        return getRecUserList()
    }

    private fun setRecUserList(entity: ArrayList<RecommendUserItem>?) {
        _recUserList = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            "key_contacts_recommend_content" + uid,
            Json.stringify(entity)
        )
    }

    private fun setScheduled(entity: Boolean) {
        _scheduled = entity
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_contacts_recommend_schedule" + uid, _scheduled!!)
    }

    fun clear() {
        // Clearing the flag first makes load return null at once, whatever was cached.
        setScheduled(false)
        setRecUserList(null)
    }

    suspend fun load(): ArrayList<RecommendUserItem>? {
        // The flag is checked before the cache, so a cached list is hidden while scheduling is
        // off.
        return if (!getScheduled()) {
            null
        } else if (getRecUserList() != null) {
            getRecUserList()
        } else {
            request()
        }
    }

    fun schedule() {
        setScheduled(true)
    }

}
