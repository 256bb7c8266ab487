/*
 * Describes one chat a message can be forwarded to, built by the companion factories from a chat
 * item, contact, group or thread. Each factory joins chat type and chat id with an underscore, so
 * one chat id under two types yields two ids.
 */
package com.jaltabex.lxy.imkit.chat.forward

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.database.bean.GroupMemberInfoItem
import com.jaltabex.lxy.database.bean.ThreadChatItem
import java.util.ArrayList

data class ForwardTarget(
    val id: String,
    val title: String,
    val iconUrl: String?,
    val chatType: Int, // 0 单聊,  1 群聊
    val chatItem: ChatItem,
    val source: TargetSource,
    val contact: ContactInfoItem? = null,
    val group: GroupInfoItem? = null,
    val groupMemberList : ArrayList<GroupMemberInfoItem>? = null
){
    companion object {
        /**
         * Copies type and id from the item; type 1 with id "42" gives "1_42", and a null name
         * gives an empty title.
         */
        fun fromChatItem(item: ChatItem, source: TargetSource): ForwardTarget {
            return ForwardTarget(
                id = "${item.chatType}_${item.chatId}",
                title = item.chatName ?: "",
                iconUrl = item.chatIconURL,
                chatType = item.chatType,
                chatItem = item,
                source = source
            )
        }

        /**
         * Always a one-to-one chat, so the id prefix and chat type are fixed at 0.
         */
        fun fromContact(item: ContactInfoItem, source: TargetSource): ForwardTarget {
            return ForwardTarget(
                id = "0_${item.chatId}",
                title = item.getNameForShow() ,
                iconUrl = item.iconURL,
                chatType = 0,
                chatItem = item,
                source = source,
                contact = item,
            )
        }

        /**
         * Fixed as chat type 1; the title falls back from chat name to local name to empty.
         */
        fun fromGroup(item: GroupInfoItem ,source: TargetSource, groupMemberList:ArrayList<GroupMemberInfoItem>? = null): ForwardTarget {
            return ForwardTarget(
                id = "1_${item.chatId}",
                title = item.chatName ?: item.groupLocalName ?: "",
                iconUrl = item.chatIconURL,
                chatType = 1,
                chatItem = item,
                source = source,
                group = item,
                groupMemberList = groupMemberList
            )
        }

        /**
         * Group names beat the thread's title only when non-empty; otherwise the thread title,
         * then chat name, is used. Source is always RECENT.
         */
        fun fromThread(item: ThreadChatItem, group: GroupInfoItem? = null): ForwardTarget {
            return ForwardTarget(
                id = "${item.chatType}_${item.chatId}",
                title = (group?.chatName?.takeIf { it.isNotEmpty() }
                    ?: group?.groupLocalName?.takeIf { it.isNotEmpty() }
                    ?: item.title ?: item.chatName ?: ""),
                iconUrl = group?.chatIconURL ?: item.iconUrl,
                chatType = item.chatType,
                chatItem = item,
                source = TargetSource.RECENT,
                group = group
            )
        }
    }
}
