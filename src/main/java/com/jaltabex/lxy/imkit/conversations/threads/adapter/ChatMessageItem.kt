/*
 * Maps a stored ThreadChatItem to the thread list by choosing its layout, rank, badge count and
 * sort time from the item's fields.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.database.bean.ThreadChatItem
import com.jaltabex.lxy.imkit.R

/**
 * @ClassName: ChatMessageItem
 * @Description: 会话或者其他类型
 */
@Keep
@StabilityInferred(parameters = 0)
data class ChatMessageItem(
    var chatItem: ThreadChatItem
) : MessageItem() {

    override val itemType: Int
        get() = when (chatItem.bizType) {
            // bizType 2000 gets the contact-apply layout, and every other value uses the normal
            // thread row.
            2000 -> R.layout.list_item_threads_contact_apply
            else -> R.layout.list_item_threads_list
        }

    override val rank: Int
        get() = when (chatItem.priority == 0 && chatItem.pinGiftMessage == 0 && chatItem.isSuperGreetings == 0) {
            true -> 0
            else -> 1
        }

    override val redBadgeCount: Int
        get() = when (chatItem.isNoDisturb) {
            true -> 0
            else -> chatItem.unReadCount
        }

    override val updateTime: Long
        get() = when (val draft = chatItem.draftDate) {
            0L -> chatItem.lastMessageDate
            else -> draft
        }

}
