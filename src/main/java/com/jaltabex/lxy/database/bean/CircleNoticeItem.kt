package com.jaltabex.lxy.database.bean

import android.content.ContentValues
import androidx.annotation.Keep
import com.jaltabex.lxy.core.Global
import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import unnamed.ChatUriBuilder
import unnamed.MediaMessageTable

/**
 * A group (circle) notice: the room it belongs to (rid), who released it and when, its text and
 * optional media (mediaType 1: an image), whether it is pinned (toTop 1) and whether members must
 * confirm it (confirm 1; status 1 confirmed, 3 expired).
 * A notice reaches a group chat as a message of msg_type 53 (see GroupNoticeCompensateReceiver);
 * such a message that is still unread is what marks the group's thread as having a new notice.
 */
@Keep
@Parcelize
data class CircleNoticeItem(
    var noticeId: Long = 0L,
    var rid: String? = null,
    var content: String? = null,
    var authorId: String? = null,
    var authorNickname: String? = null,
    var avatarUrl: String? = null,
    var releaseTime: Long = 0L,
    var mediaType: Int = 0,
    var mediaUrl: String? = null,
    var toTop: Int = 0,
    var confirm: Int = 0,
    var status: Int = 0,
) : Parcelable {

    companion object {
        /** The msg_type under which notice messages are stored in a group's chat. */
        const val MSG_TYPE_NOTICE = 53

        /** 1 when the group chat groupId has an unread notice message, else 0. */
        @JvmStatic
        fun getCircleThreadHasNoticeStatus(groupId: String?): Int {
            if (groupId.isNullOrEmpty()) return 0
            return try {
                Global.appShared.application.contentResolver.query(
                    ChatUriBuilder.buildUri(MediaMessageTable::class.java, groupId),
                    arrayOf("contact_relate"),
                    "contact_relate=? and msg_type=? and read=?",
                    arrayOf(groupId, MSG_TYPE_NOTICE.toString(), "0"),
                    null
                )?.use { if (it.count > 0) 1 else 0 } ?: 0
            } catch (e: Exception) {
                0
            }
        }

        /** Marks the notice messages of the group chat groupId read. */
        @JvmStatic
        fun markGroupNoticeRead(groupId: String?) {
            if (groupId.isNullOrEmpty()) return
            val values = ContentValues()
            values.put("read", 1)
            Global.appShared.application.contentResolver.update(
                ChatUriBuilder.buildUri(MediaMessageTable::class.java, groupId),
                values,
                "contact_relate=? and msg_type=? and read=?",
                arrayOf(groupId, MSG_TYPE_NOTICE.toString(), "0")
            )
        }
    }
}
