/*
 * Keeps one inviter suggestion per account in memory and in contact preferences, and decides
 * whether it may be shown. load returns the cached item while the schedule flag is on, and
 * otherwise queries the gateway and caches the result. If nothing is found, it turns the flag off.
 * schedule(item) pushes an item directly, and clear turns the flag off. Preference keys end with
 * uid.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.text.TextUtils
import com.jaltabex.lxy.api.contact.apiFriendInviterQuery
import com.jaltabex.lxy.api.generate.all.api.contact.invite.ApiFriendInviterQuery
import com.jaltabex.lxy.contacts.bean.AddInviterItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json

object AddInviterManager {

    /**
     * Resolved on first use and kept for the object's lifetime; a missing uid gives an empty
     * suffix.
     */
    private val uid: String by lazy {
        getAppManager().account.accountUid ?: ""
    }


    private var _addInviteItem: AddInviterItem? = null
    private var _scheduled: Boolean? = null
    /**
     * Set before reading, so an empty or unparsable entry is never read again.
     */
    private var _init = false
    /**
     * Once set, request returns null without querying for the rest of the object's life; no shown
     * code resets it.
     */
    private var delayRequest = false
    var source = 0 //0为默认，1为订阅，2为接口


    /**
     * 首次读取时从本地缓存加载
     */
    private fun getAddInviteItem(): AddInviterItem? {
        if (!_init) {
            _init = true
            val str = SPUtil.getString(
                SPUtil.SCENE.CONTACT,
                "key_add_inviter_content${uid}",
                ""
            )
            if (!TextUtils.isEmpty(str)) {
                _addInviteItem = Json.parseOrNull(str, AddInviterItem::class.java)
            }
        }
        return _addInviteItem
    }

    private suspend fun getFriendInviter(): ApiFriendInviterQuery.Response.Data? {
        try {
            val gateway = getAppManager().network.gateway
            val api = apiFriendInviterQuery()
            return ioGet {
                gateway.request(api, ApiFriendInviterQuery.Response.Data::class)
            }.model
        } catch (e: CodesException) {
            // Any CodesException ends in null, but only these two codes block later requests.
            when (e.code) {
                Codes.REMOTE_EXCEPTION, Codes.WRONG_DATA -> {
                    delayRequest = true
                }
                else -> {}
            }
        }
        return null
    }


    /**
     * 可否显示
     */
    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            // Defaults to true when never stored, so the first load may query.
            _scheduled = SPUtil.getBoolean(
                SPUtil.SCENE.CONTACT, "key_add_inviter_schedule${uid}", true
            )
        }
        return _scheduled!!
    }

    private fun parseEntity(bean: ApiFriendInviterQuery.Response.Data): AddInviterItem {
        return AddInviterItem().apply {
            icon = bean.icon
            nickname = bean.nickname
            inviterUid = bean.inviterUid
            commandCode = bean.commandCode
        }
    }


    private suspend fun request(): AddInviterItem? {
        if (delayRequest) {
            return null
        }
        // A failed or empty query keeps any item cached earlier.
        getFriendInviter()?.let { entity ->
            setAddInviteItem(parseEntity(entity))
        }
        if (getAddInviteItem() == null) {
            // With nothing cached, later load calls return null until schedule is called.
            setScheduled(false)
        } else {
            source = 2
        }
        return getAddInviteItem()
    }

    private fun setAddInviteItem(entity: AddInviterItem?) {
        _addInviteItem = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT, "key_add_inviter_content${uid}",
            Json.stringify(entity)
        )
    }


    private fun setScheduled(entity: Boolean) {
        _scheduled = entity
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT, "key_add_inviter_schedule${uid}",
            _scheduled!!
        )
    }

    fun clear() {
        setScheduled(false)
        setAddInviteItem(null)
    }

    suspend fun load(): AddInviterItem? {
        // Scheduled with a cached item returns without a network call. Scheduled with no item
        // queries, and unscheduled returns null.
        if (getScheduled() && getAddInviteItem() != null) {
            return getAddInviteItem()
        }

        if (getScheduled()) {
            return request()
        }
        return null
    }

    fun schedule() {
        setScheduled(true)
    }


    fun schedule(item: AddInviterItem) {
        schedule()
        setAddInviteItem(item)
        // Marks a pushed item, whereas request marks fetched items with 2.
        source = 1
    }
}
