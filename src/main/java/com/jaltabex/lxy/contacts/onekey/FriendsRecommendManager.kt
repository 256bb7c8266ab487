/*
 * Keeps a per-account list of recommended users and a "scheduled" flag, and fetches the list from
 * a remote recommendation API when none is stored. Both values are read lazily from preferences on
 * first access and written back on every set, under keys suffixed with the account uid. schedule()
 * must run before load() returns anything, and clear() resets both values. A remote or wrong-data
 * error stops all later requests, and nothing here clears that flag.
 */
package com.jaltabex.lxy.contacts.onekey

import unnamed.JsonUtils2
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.apiCntFamiliarRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiCntFamiliarRec
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json


object FriendsRecommendManager
{
    // Marks that the stored list has been read once, so afterwards a null list means there is no
    // list.
    private var _init = false
    // Null means the flag has not yet been read from preferences.
    private var _scheduled: Boolean? = null
    private var _recUserList: ArrayList<RecommendUserItem>? = null

    // Set after a remote or data error; further requests are skipped.
    private var delayRequest = false

    // Evaluated once, so every key keeps the uid seen on first use.
    private val uid by lazy { getAppManager().account.accountUid ?: "" }

    fun schedule()
    {
        setScheduled(true)
    }

    fun clear()
    {
        setScheduled(false)
        setRecUserList(null)
    }

    suspend fun load(): ArrayList<RecommendUserItem>?
    {
        // When unscheduled, returns null without any network call; otherwise a stored list wins
        // over a new request.
        return if (getScheduled()) getRecUserList() ?: request() else null
    }

    private suspend fun request(): ArrayList<RecommendUserItem>?
    {
        if (delayRequest) return null

        if (getScheduled()) {
            // A null response leaves the flag and the list unchanged, so a later load() retries
            // unless delayRequest was set.
            getContactRecommend()?.let {
                if (!CollectionUtils.isEmpty(it.users)) {
                    setRecUserList(parseEntity(it))
                }

                // If filtering removes every user, or nothing was stored, scheduling is turned
                // off, so later loads return null.
                if (CollectionUtils.isEmpty(getRecUserList())) {
                    setScheduled(false)
                }
            }
        }

        // Turns an empty stored list into null, so callers see null for an empty result.
        if (getRecUserList()?.isEmpty() == true) setRecUserList(null)
        return getRecUserList()
    }

    private suspend fun getContactRecommend(): ApiCntFamiliarRec.Response.Data?
    {
        try {
            val gateway = getAppManager().network.gateway
            val api = apiCntFamiliarRec()
            return ioGet { gateway.request(api, ApiCntFamiliarRec.Response.Data::class) }.model
        } catch (e: CodesException) {
            // Other error codes are swallowed without blocking later requests.
            if (e.code == Codes.REMOTE_EXCEPTION || e.code == Codes.WRONG_DATA) delayRequest = true
        }

        return null
    }

    private fun parseEntity(bean: ApiCntFamiliarRec.Response.Data): ArrayList<RecommendUserItem>
    {
        val retList = ArrayList<RecommendUserItem>()

        if (!CollectionUtils.isEmpty(bean.users)) {
            bean.users!!.forEach {
                // Skips entries with an empty uid and users who are already friends.
                if (it.uid.isNotEmpty() && !getAppManager().contact.isFriend(it.uid)) {
                    val item = RecommendUserItem()
                    item.headIconUrl = it.headIconUrl
                    item.sex = it.sex
                    item.uid = it.uid
                    item.subType = it.subType
                    item.nickname = it.nickname
                    item.sourceType = it.sourceType
                    item.md5Phone = it.md5Phone
                    item.recommendText = it.text

                    // Phone contact recommendations are kept only for uploaded contacts
                    if (item.sourceType == 3) {
                        if (!getAppManager().phoneContact.enable) {
                            return@forEach
                        }

                        val contact = getAppManager().phoneContact.uploadedContactMD5Map[item.md5Phone] as PhoneContactItem?
                            ?: return@forEach
                        if (!TextUtils.isEmpty(contact.displayName)) {
                            item.recommendText = getAppShared().application.resources.getString(R.string.phone_contact_recommend_with_colon) + contact.displayName
                        }
                    }

                    retList.add(item)
                }
            }
        }

        return retList
    }

    private fun getRecUserList(): ArrayList<RecommendUserItem>?
    {
        if (!_init) {
            _init = true
            val gson = SPUtil.getString(SPUtil.SCENE.CONTACT, "key_friends_recommend_content" + uid, "")
            if (!TextUtils.isEmpty(gson)) {
                // Runs only when the stored string is non-empty; otherwise the list stays null.
                _recUserList = JsonUtils2.fromJson(gson, object : TypeToken<List<RecommendUserItem?>?>() {}.type)
            }
        }

        return _recUserList
    }

    private fun setRecUserList(entity: ArrayList<RecommendUserItem>?)
    {
        _recUserList = entity
        // Clearing also writes the serialized null, so the cleared state persists.
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_friends_recommend_content" + uid, Json.stringify(entity))
    }

    private fun getScheduled(): Boolean
    {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_friends_recommend_schedule" + uid, false)
        }

        return _scheduled!!
    }

    private fun setScheduled(entity: Boolean)
    {
        _scheduled = entity
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_friends_recommend_schedule" + uid, _scheduled!!)
    }
}
