package com.jaltabex.lxy.imkit.chat.thirdadapter

import android.content.Context
import android.view.View
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.KxPacket
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import unnamed.TextViewHolder
import unnamed.ViewHolder

/**
 * Shows the contacts the server associates with the chat (recommended name cards of people and
 * businesses, chat contact recommendations) as a bubble with the recommendation text.
 */
class AssociationAdapter : SimpleChatViewAdapter() {

    private fun isAssociation(msg: MessageVo?): Boolean = msg != null && (
        msg.mimeType == KxPacket.MESSAGE_TYPE_PUSH_CONTACT ||
            msg.mimeType == KxPacket.MESSAGE_TYPE_PUSH_BIS_CONTACT ||
            msg.mimeType == KxPacket.MESSAGE_TYPE_CONTACT_CHAT_RECOMMEND)

    override fun getItemViewType(isSend: Boolean, position: Int, msg: MessageVo?): Int {
        if (!isAssociation(msg)) return -1
        return if (isSend) ChatAdapterViewType.RIGHT_NAME_CARD.type else ChatAdapterViewType.LEFT_NAME_CARD.type
    }

    override fun getMinViewType(): Int = ChatAdapterViewType.LEFT_NAME_CARD.type

    override fun getViewTypeCount(): Int = 2

    override fun onCreateView(context: Context?, msg: MessageVo?): View? {
        if (msg == null) return null
        return mInflater.inflate(if (msg.isSend) R.layout.list_item_chat_right_text else R.layout.list_item_chat_left_text, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T = TextViewHolder.create(view) as T

    override fun <T : ViewHolder?> onBindViewHolder(holder: T, msg: MessageVo?) {
        if (msg == null || holder !is TextViewHolder) return
        holder.contentView?.text = "[推荐名片] " + (msg.text ?: "")
    }
}
