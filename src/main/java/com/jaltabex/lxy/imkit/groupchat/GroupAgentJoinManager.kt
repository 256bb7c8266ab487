/*
 * Answers whether the group agent join check allows joining, where a server showStatus of 1 means
 * yes. A per-user persisted flag, scheduled, gates everything and defaults to true. load returns
 * the cached allowStatus when it is known. Otherwise, if the flag is set and the user's init date
 * is not today, load calls request. A showStatus of 0 calls clear, which persists the flag as
 * false, so later loads return false without any network call.
 */
package com.jaltabex.lxy.imkit.groupchat

import com.jaltabex.lxy.api.generate.all.api.webmuc.roomAgent.ApiRoomAgentJoinCheck
import com.jaltabex.lxy.api.room.apiRoomAgentCheck
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import unnamed.DateFormatUtils
import unnamed.IntentUtils

object GroupAgentJoinManager {
    /**
     * Lazy in-memory copy of the persisted flag; null means it has not been read from SPUtil yet.
     */
    private var _scheduled: Boolean? = null
    /**
     * A value of -1 means unknown; any other value is the last showStatus from the server.
     */
    private var allowStatus: Int = -1
    private var scheduled: Boolean
        get() {
            if (_scheduled == null) {
                // The key has the uid appended, so each user keeps a separate flag; when nothing
                // is stored yet, the flag reads as true.
                _scheduled = SPUtil.getBoolean(
                    SPUtil.SCENE.CHAT,
                    IntentUtils.appendUid("key_group_agent_join_schedule"),
                    true
                )
            }
            return _scheduled!!
        }
        set(entity) {
            // Writes through, so the cache and the stored value stay the same.
            _scheduled = entity
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid("key_group_agent_join_schedule"),
                _scheduled!!
            )
        }

    private fun isInitDateToday(): Boolean {
        val user = getAppManager().contact.getSelfContactItemInfo()
        // If the contact, ext or initedTime is missing, the current time is used, so the date
        // counts as today and load returns false.
        val inited = user?.ext?.initedTime ?: System.currentTimeMillis()
        return DateFormatUtils.isToday(inited)
    }

    fun clear() {
        scheduled = false
        allowStatus = -1
    }

    suspend fun load(): Boolean {
        // For example, scheduled with a cached status of 2 returns false at once, without a new
        // request.
        if (scheduled && allowStatus >= 0) return allowStatus == 1
        if (scheduled) {
            if (isInitDateToday()) return false
            return request()
        }
        return false
    }

    suspend fun request(): Boolean {
        // failures are ignored; the last known status is kept
        runCatching {
            val gateway = getAppManager().network.gateway
            val api = apiRoomAgentCheck()
            allowStatus = ioGet {
                gateway.request(api, ApiRoomAgentJoinCheck.Response.Data::class)
            }.model.showStatus
            // After clear, allowStatus is -1 and scheduled is false, so this call returns false.
            if (allowStatus == 0) clear()
        }
        return allowStatus == 1
    }
}
