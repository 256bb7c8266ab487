package com.jaltabex.lxy.database.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.chat.bean.ChatItem
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A group (circle) chat as the chat screens see it (chatType 1); the group counterpart of
 * ContactInfoItem. It travels as the "chat_item" extra of the chat screens.
 */
@Keep
@Parcelize
data class GroupInfoItem(
    var groupId: String? = null,
    /** The name the owner gave the group; empty when it has none. */
    var groupName: String? = null,
    /** The name made locally from the members' names, shown when the group has no name. */
    var groupLocalName: String? = null,
    var iconURL: String? = null,
    var memberCount: Int = 0,
    /** The uid of the group owner. */
    var groupOwner: String? = null,
    /** The current user's role in the group: 1 owner, 2 admin, 3 member (as ContactInfoItem). */
    var roleType: Int = 3,
    /** 0 while the group is active. */
    var groupState: Int = 0,
    /** 0 when only the owner and admins may invite. */
    var inviteSwitch: Int = 0,
    var bizType: Int = 0,
    var sessionConfig: Int = 0,
    /** The group's extension JSON from the server. */
    var extension: String? = null
) : ChatItem {

    override val chatSessionConfig: Int
        get() = sessionConfig

    override val chatId: String
        get() = groupId ?: ""

    override val chatType: Int
        get() = 1

    override val chatBizType: Int
        get() = bizType

    override val chatName: String
        get() = groupName ?: ""

    override val chatIconURL: String
        get() = iconURL ?: ""

    /** The group name, else the local name made from the members. */
    fun getNameForShow(): String =
        groupName?.takeIf { it.isNotEmpty() } ?: groupLocalName ?: ""

    /** The "extType" of the extension JSON (1 for a circle); 0 when absent or unreadable. */
    fun getGroupExtTypeFromExtension(): Int {
        val ext = extension
        if (ext.isNullOrEmpty()) return 0
        return try {
            JSONObject(ext).optInt("extType", 0)
        } catch (e: Exception) {
            0
        }
    }
}
