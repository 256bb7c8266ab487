/*
 * Keeps a per-account list of recommended users and a scheduled flag, both held in memory and
 * saved through SPUtil under keys ending in the account uid. load() returns something only when
 * the feature is enabled in config and the flag is set. It then serves the stored list if there is
 * one, or else fetches users from the gateway, drops current friends and saves the result.
 * schedule() sets the flag, clear() resets both flag and list, and sendActiveUserRecommendClose()
 * sends a close call and prints any CodesException.
 */
package com.jaltabex.lxy.contacts.onekey

import unnamed.JsonUtils2
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.apiActiveRec2New
import com.jaltabex.lxy.api.contact.apiActiveRecClose
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiActiveRec2New
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiActiveRecClose
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json


@StabilityInferred(parameters = 0)
object ActiveUserRecommendManager {

    /**
     * Read once, lazily, so the key suffix stays fixed for the life of the process; it is an empty
     * string when the account has no uid.
     */
    private val uid: String by lazy { appManager.account.accountUid ?: "" }

    /**
     * Once set by a remote or bad-data error, request() returns null without a network call;
     * nothing in this object resets it.
     */
    private var delayRequest = false

    private var _recommendList: ArrayList<RecommendUserItem>? = null

    /**
     * Null means the flag has not yet been read from storage.
     */
    private var _scheduled: Boolean? = null

    /**
     * Makes the saved list load from storage at most once; after that _recommendList is used even
     * if it is still null.
     */
    private var _init = false

    private suspend fun getActiveUserList(): ApiActiveRec2New.Response.Data? {
        return try {
            val gateway = appManager.network.gateway
            val api = apiActiveRec2New()
            ioGet { gateway.request(api, ApiActiveRec2New.Response.Data::class) }.model
        } catch (e: CodesException) {
            // Other error codes only return null and leave later requests allowed.
            if (e.code == Codes.REMOTE_EXCEPTION || e.code == Codes.WRONG_DATA) {
                delayRequest = true
            }
            null
        }
    }

    private fun getActiveUserRecommendList(): ArrayList<RecommendUserItem>? {
        if (!_init) {
            _init = true
            val string =
                SPUtil.getString(
                    SPUtil.SCENE.CONTACT,
                    "key_active_user_recommend_content" + uid,
                    ""
                )
            if (!TextUtils.isEmpty(string)) {
                _recommendList =
                    JsonUtils2.fromJson(string, object :
                        TypeToken<List<RecommendUserItem>>() {}.type) as ArrayList<RecommendUserItem>?
            }

        }
        return _recommendList;
    }

    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(
                SPUtil.SCENE.CONTACT,
                "key_active_user_recommend_schedule" + uid,
                false
            )
        }
        return _scheduled!!
    }

    private fun parseEntity(data: ApiActiveRec2New.Response.Data): ArrayList<RecommendUserItem> {
        val rec = arrayListOf<RecommendUserItem>()
        val users = data.users
        // No users gives an empty list, not null.
        if (users.isNullOrEmpty()) {
            return rec
        }
        for (user in users) {
            // Friends are skipped, so a response made up only of friends yields an empty list,
            // which is still saved.
            if (appManager.contact.isFriend(user.uid)) {
                continue
            }
            val userItem = RecommendUserItem()
            userItem.headIconUrl = user.headIconUrl
            userItem.sex = user.sex
            userItem.uid = user.uid
            userItem.nickname = user.nickname
            userItem.sourceType = user.sourceType
            userItem.subType = user.subType
            userItem.md5Phone = user.md5Phone
            userItem.recommendText = user.text
            userItem.applyCount = user.applyCount
            rec.add(userItem)
        }
        return rec
    }

    private suspend fun request(): ArrayList<RecommendUserItem>? {

        if (delayRequest) {
            return null
        }

        val data = getActiveUserList()
        if (data != null) {
            // When the response has no users, the list saved earlier is kept as it was.
            if (!CollectionUtils.isEmpty(data.users)) {
                setActiveUserRecommendList(parseEntity(data))
            }

            // An empty or missing list turns the schedule off, so load() makes no further requests
            // until schedule() is called again.
            if (CollectionUtils.isEmpty(getActiveUserRecommendList())) {
                setScheduled(false)
            }
        }

        // In effect returns the current list, which may be null.
        return if (getActiveUserRecommendList() != null) getActiveUserRecommendList() else null
    }

    private fun setActiveUserRecommendList(entity: ArrayList<RecommendUserItem>?) {
        _recommendList = entity
        // Memory and storage are updated together, so the next process start reads the same list.
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            "key_active_user_recommend_content" + uid,
            Json.stringify(entity)
        )
    }

    private fun setScheduled(entity: Boolean) {
        _scheduled = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            "key_active_user_recommend_schedule" + uid,
            _scheduled!!
        )
    }

    fun clear() {
        setScheduled(false)
        setActiveUserRecommendList(null)
    }

    suspend fun load(): ArrayList<RecommendUserItem>? {
        if (appManager.config.dhidConfig.activeUserRecommendEnable) {
            // Example: with the flag set and a stored list, the stored list is returned and no
            // request is made. With the flag set and no list, request() is called. With the flag
            // off, the result is null.
            if (getScheduled() && getActiveUserRecommendList() != null) {
                return getActiveUserRecommendList()
            }
            if (getScheduled()) {
                return request()
            }
        }
        return null
    }

    fun schedule() {
        setScheduled(true)
    }

    suspend fun sendActiveUserRecommendClose() {
        try {
            val gateway = appManager.network.gateway
            val api = apiActiveRecClose()
            // The response model is discarded; only the call itself matters.
            ioGet { gateway.request(api, ApiActiveRecClose.Response::class) }.model
        } catch (e: CodesException) {
            e.printStackTrace()
        }
    }

}
