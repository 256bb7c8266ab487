/*
 * Turns unread VIP-enter chat messages into entries for GroupVipEnterView. load walks the message
 * list on an IO thread, reads each VIP-enter message's invitee JSON and keeps the VIP invitees
 * other than the current user. It shows them on the main thread and marks one scanned message read
 * through setRead. firstLoad and lastLoadItemId persist across calls, so later loads skip messages
 * already scanned and only the first load is cut short. The other methods only forward to the
 * view.
 */
package com.jaltabex.lxy.imkit.chat

import android.content.ContentValues
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.utils.ThreadBizExtHelper
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.chat.view.GroupVipEnterView
import com.jaltabex.lxy.imkit.chat.view.VipEnterBean
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import org.json.JSONObject
import unnamed.ChatUriBuilder
import unnamed.JsonUtils2
import unnamed.MediaMessageTable

class GroupVipEnterHelper(val view: GroupVipEnterView) {

    private var firstLoad = true
    /**
     * _id of the last element of the previous list passed to load; scanning stops at any message
     * whose _id is at or below it, e.g. after a list ending at 5 the next scan stops at 5 or
     * lower.
     */
    private var lastLoadItemId = 0L

    fun clear() {
        view.clear()
    }

    fun load(list: ArrayList<MessageVo>) {
        ioThread {
            // runCatching drops any failure in the whole scan, so nothing is shown and no message
            // is marked read.
            runCatching {
                val vipEnterList = arrayListOf<VipEnterBean>()
                var firstLoadKey: MessageVo? = null
                // Walks from the last element backwards, so the scan ends at the first
                // already-scanned or read VIP message it meets.
                for (index in list.size - 1 downTo 0) {
                    val item = list[index]
                    // Messages up to the last loaded one were handled before
                    if (lastLoadItemId >= item._id) break
                    // VIP enter message type
                    if (item.mimeType != 10000) continue
                    if (item.data2.isNullOrEmpty()) continue
                    // An already-read VIP-enter message ends the scan, so older messages are not
                    // examined.
                    if (item.isRead) break
                    try {
                        val json = JSONObject(item.data2).optJSONObject("vipMsgDO")
                        if (json != null && json.has("inviteeList")) {
                            val inviteeList = json.optString("inviteeList")
                            val users: List<ThreadBizExtHelper.EnterUser> = JsonUtils2.fromJson(
                                inviteeList,
                                object : TypeToken<List<ThreadBizExtHelper.EnterUser>?>() {}.type
                            )
                            val list = arrayListOf<VipEnterBean>()
                            users
                                .filter { it.isVip && it.uid != appManager.user.uid }
                                .forEach { enterUser ->
                                    VipEnterBean().apply {
                                        nickName = enterUser.nickname
                                        avatarUrl = enterUser.headIconUrl
                                    }.also { list.add(it) }
                                }
                            if (list.isNotEmpty()) {
                                // Inserting at index 0 puts users from earlier list positions
                                // ahead of later ones, undoing the backwards walk.
                                vipEnterList.addAll(0, list)
                                // On the very first load only the nearest message with VIP
                                // invitees is used, and that message becomes the one marked read.
                                if (firstLoad) {
                                    firstLoadKey = item
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Also reached after a parse failure or an empty VIP list; the last message to
                    // reach here is the one marked read.
                    firstLoadKey = item
                }
                firstLoad = false
                firstLoadKey?.also {
                    setRead(it)
                }
                if (list.size > 0) {
                    // Taken from the full argument list, not only VIP messages, so every message
                    // up to it is skipped next time.
                    lastLoadItemId = list[list.size - 1]._id
                }
                mainThread {
                    vipEnterList.forEach { bean -> view.add(bean) }
                }
            }
        }
    }

    fun onContinue() {
        view.onContinue()
    }

    fun onInterrupt() {
        view.onInterrupt()
    }

    /**
     * Sets read to 1 on rows whose packet_id matches the message's mid, in the table URI built for
     * its contactRelate.
     */
    fun setRead(item: MessageVo) {
        val packetId = item.mid
        val packetIds = arrayOf(packetId)
        val values = android.content.ContentValues()
        values.put("read", 1)
        val uri = ChatUriBuilder.buildUri(MediaMessageTable::class.java, item.contactRelate)
        Global.appShared.application.contentResolver.update(
            uri,
            values,
            "packet_id=?", packetIds
        )
    }
}
