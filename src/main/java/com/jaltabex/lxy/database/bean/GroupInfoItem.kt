package com.jaltabex.lxy.database.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.jaltabex.lxy.chat.bean.ChatItem
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A group chat (a "circle" room) as the chat screens see it: chatType 1, chatId is the group id.
 * roleType: 1 owner, 2 manager, 3 member. groupState 0 is a normal group; inviteSwitch 0 lets only
 * managers invite; addType is how others may join (1: by applying).
 */
@Keep
@Parcelize
data class GroupInfoItem(
    var groupId: String = "",
    var groupName: String? = null,
    /** The name made from the members' names, shown when the group has no name of its own. */
    var groupLocalName: String? = null,
    var iconUrl: String? = null,
    var groupOwner: String? = null,
    var memberCount: Int = 0,
    var roleType: Int = 3,
    var inviteSwitch: Int = 0,
    var groupState: Int = 0,
    var addType: Int = 0,
    var bizType: Int = 0,
    var sessionConfig: Int = 0,
    /** The group's extra settings as JSON (extType, ...). */
    var extension: String? = null,
    var version: Long = 0L,
) : ChatItem {

    /** The group's own name, else the local name, else the group id. */
    fun getNameForShow(): String = when {
        !TextUtils.isEmpty(groupName) -> groupName!!
        !TextUtils.isEmpty(groupLocalName) -> groupLocalName!!
        else -> groupId
    }

    /** The extType in the extension JSON, 0 when there is none. */
    fun getGroupExtTypeFromExtension(): Int {
        if (extension.isNullOrEmpty()) return 0
        return runCatching { JSONObject(extension!!).optInt("extType") }.getOrDefault(0)
    }

    override val chatSessionConfig: Int
        get() = sessionConfig

    override val chatId: String
        get() = groupId

    override val chatType: Int
        get() = 1

    override val chatBizType: Int
        get() = bizType

    override val chatName: String
        get() = getNameForShow()

    override val chatIconURL: String
        get() = iconUrl ?: ""
}
