/*
 * Turns selected forward targets back into chat items for a chooser, keeping the selection order
 * and resolving each target against fresh contact and group lists.
 */
package com.jaltabex.lxy.imkit.chat.forward

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.database.bean.GroupInfoItem

// 作用：保留用户选择顺序并过滤掉群/联系人映射缺失项，供联系人选择器使用。
// 输入：当前已选目标、最新联系人列表、最新群列表。
// 输出：按已选顺序排列的 ChatItem 列表。
fun createOrderedContactChooserItems(
    selectedTargets: List<ForwardTarget>,
    contacts: List<ContactInfoItem>,
    groups: List<GroupInfoItem>
): ArrayList<ChatItem> {
    // Both maps are keyed by chatId; when ids repeat, the last item wins.
    val contactMap = contacts.associateBy { it.chatId }
    val groupMap = groups.associateBy { it.chatId }
    return ArrayList<ChatItem>().apply {
        selectedTargets.forEach { target ->
            when (target.chatType) {
                // A target whose id is missing from its map, or whose chatType is neither 0 nor 1,
                // is skipped without error.
                0 -> contactMap[target.chatItem.chatId]?.let { add(it) }
                1 -> groupMap[target.chatItem.chatId]?.let { add(it) }
            }
        }
    }
}
