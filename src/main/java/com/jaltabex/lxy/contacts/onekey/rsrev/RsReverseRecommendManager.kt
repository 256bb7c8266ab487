/*
 * Keeps a per-account list of reverse-contact recommendations and a scheduled flag, each held in
 * memory and mirrored to contact-scene preferences keyed by the account uid. schedule() turns the
 * feature on. load() then returns the cached list, or calls request() to fetch from the server
 * when nothing is cached. request() stores any users it gets back and turns the schedule off if
 * the list is still empty. clear() resets both the flag and the list.
 */
package com.jaltabex.lxy.contacts.onekey.rsrev

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.apiRsRevRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiRsRevRec
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json
import unnamed.JsonUtils2

object RsReverseRecommendManager {

    /**
     * Read once on first use, so every preference key built later carries this same uid; an empty
     * string is used when the account has none.
     */
    private val uid by lazy { getAppManager().account.accountUid ?: "" }
    /**
     * Set after the first preference read, so later calls rely on the in-memory list, which
     * setReverseContactsList keeps in step with storage.
     */
    private var _init = false
    /**
     * Null means the flag has not been read from preferences yet; getScheduled fills it and
     * defaults to false.
     */
    private var _scheduled: Boolean? = null

    // Once the server reports a remote or data error, no further requests are made
    private var delayRequest = false
    private var _reverseContactsList: List<RecommendUserItem>? = null

    private suspend fun getReverseContacts(): ApiRsRevRec.Response.Data? {
        try {
            val gateway = getAppManager().network.gateway
            val api: HttpApi<ApiRsRevRec.Response.Data, ApiRsRevRec.Request, AsParameters, AsRequest> = apiRsRevRec()
            // Only CodesException is caught below, so any other failure from this call reaches the
            // caller of load.
            val response: IHttpResponse<ApiRsRevRec.Response.Data> = ioGet {
                gateway.request(api, ApiRsRevRec.Response.Data::class)
            }
            return response.model
        } catch (e: CodesException) {
            if (e.code == Codes.REMOTE_EXCEPTION || e.code == Codes.WRONG_DATA) {
                delayRequest = true
            }
        }
        return null
    }

    private fun getReverseContactsList(): List<RecommendUserItem>? {
        if (!_init) {
            _init = true
            val strEntity = SPUtil.getString(
                SPUtil.SCENE.CONTACT,
                "key_reverse_contacts_content" + uid,
                ""
            )
            if (!TextUtils.isEmpty(strEntity)) {
                _reverseContactsList = JsonUtils2.fromJson(
                    strEntity,
                    object : TypeToken<List<RecommendUserItem>>() {}.type
                )
            }
        }
        return _reverseContactsList
    }

    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(
                SPUtil.SCENE.CONTACT,
                "key_reverse_contacts_schedule" + uid,
                false
            )
        }
        return _scheduled!!
    }

    private fun parseEntity(bean: ApiRsRevRec.Response.Data): List<RecommendUserItem> {
        return ArrayList<RecommendUserItem>().apply {
            // The !! relies on request calling this only after checking that users is non-empty.
            bean.users!!.forEach { user ->
                RecommendUserItem().apply {
                    headIconUrl = user.headIconUrl
                    sex = user.sex
                    uid = user.uid
                    nickname = user.nickname
                    sourceType = user.sourceType
                    md5Phone = user.md5Phone
                    recommendText = user.recommendText
                }.let { add(it) }
            }
        }
    }

    private suspend fun request(): List<RecommendUserItem>? {
        if (delayRequest) {
            return null
        }
        // Example: scheduled, nothing cached, and the server returns three users, so they are
        // stored and returned and the schedule stays on. If the server returns none, the list
        // stays null and the schedule is turned off, so later load calls return null without a
        // request.
        getReverseContacts()?.let { model ->
            if (!CollectionUtils.isEmpty(model.users)) {
                setReverseContactsList(parseEntity(model))
            }
            if (CollectionUtils.isEmpty(getReverseContactsList())) {
                setScheduled(false)
            }
        }
        // An empty list read from storage is reset to null, so the caller gets null rather than an
        // empty list.
        if (getReverseContactsList()?.isEmpty() == true) {
            setReverseContactsList(null)
        }
        return getReverseContactsList()
    }

    private fun setReverseContactsList(entity: List<RecommendUserItem>?) {
        _reverseContactsList = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            "key_reverse_contacts_content" + uid,
            Json.stringify(entity)
        )
    }

    private fun setScheduled(entity: Boolean) {
        _scheduled = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            "key_reverse_contacts_schedule" + uid,
            _scheduled!!
        )
    }

    fun clear() {
        setScheduled(false)
        setReverseContactsList(null)
    }

    suspend fun load(): List<RecommendUserItem>? {
        // Nothing is returned unless the flag is scheduled; a cached list skips the network call
        // entirely.
        return if (getScheduled() && getReverseContactsList() != null) {
            getReverseContactsList()
        } else if (getScheduled()) {
            request()
        } else {
            null
        }
    }

    fun schedule() {
        setScheduled(true)
    }
}
