package com.jaltabex.lxy.contacts.manager

import android.content.ContentValues
import android.database.Cursor

import com.jaltabex.lxy.contact.IContactRequestStatusManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread

import unnamed.ContactCardConfig
import unnamed.ContactRequestUris

/**
 * Counts, avatars and nicknames of the unread rows of the contact request table, for the
 * "new friends", want-meet, nearby and may-know entries. The numbers are kept in memory and
 * recomputed from the table on a worker thread whenever the table changes; each recount ends with
 * a contact-request status notification so the entries redraw.
 *
 * Rows: request_type 0 is a friend request received (source_type 51 a want-meet greeting, 14 a
 * nearby greeting), 302 a may-know recommendation; read_status 0 is unread, accept_status 0 not
 * yet handled.
 */
class ContactRequestStatusManager(override val owner: IAppManager) : IContactRequestStatusManager {

    private class RequestRow(
        val fromUid: String,
        val nickName: String,
        val headIcon: String,
        val sourceType: Int,
        val requestType: Int,
        val readStatus: Int,
        val acceptStatus: Int,
    )

    private class Snapshot(
        val newFriends: List<RequestRow> = emptyList(),
        val wantMeet: List<RequestRow> = emptyList(),
        val nearby: List<RequestRow> = emptyList(),
        val enhanced: List<RequestRow> = emptyList(),
        /** Requests not yet handled, read or not, by from_uid (newest first). */
        val pending: Map<String, RequestRow> = emptyMap(),
    )

    @Volatile
    private var snapshot = Snapshot()

    override fun onCreate() {
        queryContactRequest()
    }

    override fun getUnreadNewFriendCount(): Int = snapshot.newFriends.size

    override fun getContactRequestCount(): Int = snapshot.newFriends.size

    override fun getContactPhoneCount(): Int =
        snapshot.newFriends.count { ContactCardConfig.isContactRelatedSourceType(it.sourceType) }

    override fun getWantMeetRequestCountIcon(): Pair<Int, List<String>> =
        snapshot.wantMeet.let { Pair(it.size, icons(it)) }

    override fun getNearbyRequestCountIcon(): Pair<Int, List<String>> =
        snapshot.nearby.let { Pair(it.size, icons(it)) }

    override fun getNearbyRequestNick(): String? =
        snapshot.nearby.firstOrNull { it.nickName.isNotEmpty() }?.nickName

    /**
     * The count (as text) and the newest requester's nickname, or null when nothing is unread.
     */
    override fun getUnReadNewFriendItemRequestInfo(): Pair<String, String>? {
        val rows = snapshot.newFriends
        if (rows.isEmpty()) return null
        return Pair(rows.size.toString(), rows.first().nickName)
    }

    override fun getUnReadNewFriendItemAvatarList(): List<String>? =
        icons(snapshot.newFriends).takeIf { it.isNotEmpty() }

    /** The source type of the pending request from fuid, or -1 when there is none. */
    override fun getApplySourceType(fuid: String?): Int =
        fuid?.let { snapshot.pending[it]?.sourceType } ?: -1

    override fun getUnreadEnhancedContactCount(): Int = snapshot.enhanced.size

    override fun getEnhancedContactIcon(): String? =
        snapshot.enhanced.firstOrNull { it.headIcon.isNotEmpty() }?.headIcon

    override fun getEnhancedContactNickName(): String? =
        snapshot.enhanced.firstOrNull { it.nickName.isNotEmpty() }?.nickName

    override fun isInApplyList(fuid: String?): Boolean =
        fuid != null && snapshot.pending.containsKey(fuid)

    override fun markRequestRead(fuid: String?) {
        if (fuid.isNullOrEmpty()) return
        ioThread {
            val values = ContentValues()
            values.put("read_status", 1L)
            values.put("readTime", System.currentTimeMillis())
            appShared.application.contentResolver.update(
                ContactRequestUris.CONTENT_URI, values, "from_uid=? and read_status=?", arrayOf(fuid, "0")
            )
            recount(true)
        }
    }

    override fun updateContactRequestStatusOnDataChanged(isAfterMarkReadOper: Boolean) {
        ioThread {
            recount(isAfterMarkReadOper)
        }
    }

    override fun reset() {
        snapshot = Snapshot()
    }

    override fun queryContactRequest() {
        updateContactRequestStatusOnDataChanged(false)
    }

    private fun icons(rows: List<RequestRow>): List<String> =
        rows.map { it.headIcon }.filter { it.isNotEmpty() }.distinct().take(MAX_ICONS)

    @Suppress("UNUSED_PARAMETER")
    private fun recount(afterMarkRead: Boolean) {
        val rows = try {
            appShared.application.contentResolver.query(
                ContactRequestUris.CONTENT_URI, null,
                "request_type=? or request_type=?", arrayOf(REQUEST_TYPE_RECEIVED.toString(), REQUEST_TYPE_MAY_KNOWN.toString()),
                "_id DESC"
            )?.use { readRows(it) } ?: emptyList()
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val received = rows.filter { it.requestType == REQUEST_TYPE_RECEIVED }
        val unreadReceived = received.filter { it.readStatus == 0 && it.acceptStatus == 0 }
        snapshot = Snapshot(
            newFriends = unreadReceived.filter {
                it.sourceType != SOURCE_TYPE_WANT_MEET && it.sourceType != SOURCE_TYPE_NEARBY
            }.distinctBy { it.fromUid },
            wantMeet = unreadReceived.filter { it.sourceType == SOURCE_TYPE_WANT_MEET }.distinctBy { it.fromUid },
            nearby = unreadReceived.filter { it.sourceType == SOURCE_TYPE_NEARBY }.distinctBy { it.fromUid },
            enhanced = rows.filter {
                it.requestType == REQUEST_TYPE_MAY_KNOWN && it.readStatus == 0 && it.acceptStatus == 0
            }.distinctBy { it.fromUid },
            // Rows come newest first; reversed, associateBy keeps the newest row of each uid.
            pending = received.filter { it.acceptStatus == 0 }.reversed().associateBy { it.fromUid },
        )
        owner.appStatus.notifyContactRequestStatusChange()
    }

    private fun readRows(c: Cursor): List<RequestRow> {
        val list = ArrayList<RequestRow>(c.count)
        val uid = c.getColumnIndex("from_uid")
        val nick = c.getColumnIndex("from_nick_name")
        val icon = c.getColumnIndex("from_head_img_url")
        val source = c.getColumnIndex("source_type")
        val type = c.getColumnIndex("request_type")
        val read = c.getColumnIndex("read_status")
        val accept = c.getColumnIndex("accept_status")
        while (c.moveToNext()) {
            val fromUid = if (uid >= 0) c.getString(uid) else null
            if (fromUid.isNullOrEmpty()) continue
            list.add(
                RequestRow(
                    fromUid = fromUid,
                    nickName = (if (nick >= 0) c.getString(nick) else null) ?: "",
                    headIcon = (if (icon >= 0) c.getString(icon) else null) ?: "",
                    sourceType = if (source >= 0) c.getInt(source) else 0,
                    requestType = if (type >= 0) c.getInt(type) else 0,
                    readStatus = if (read >= 0) c.getInt(read) else 0,
                    acceptStatus = if (accept >= 0) c.getInt(accept) else 0,
                )
            )
        }
        return list
    }

    companion object {
        private const val REQUEST_TYPE_RECEIVED = 0
        private const val REQUEST_TYPE_MAY_KNOWN = 302
        private const val SOURCE_TYPE_WANT_MEET = 51
        private const val SOURCE_TYPE_NEARBY = 14
        private const val MAX_ICONS = 3
    }
}
