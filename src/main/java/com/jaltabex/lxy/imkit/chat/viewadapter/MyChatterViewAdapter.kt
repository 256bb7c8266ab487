package com.jaltabex.lxy.imkit.chat.viewadapter

import android.content.Context
import android.view.View
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.KxPacket
import com.jaltabex.lxy.imkit.R
import unnamed.MessageUtil
import unnamed.TextViewHolder
import unnamed.ViewHolder

/**
 * Shows the common non-text messages (pictures, voice, video, files, locations, name cards,
 * expressions, red packets, transfers and links) as a text bubble naming what the message is,
 * with the file name, card name or link title where the message has one. A long press opens the
 * message menu.
 */
class MyChatterViewAdapter : SimpleChatViewAdapter() {

    private fun summary(vo: MessageVo): String? = when (vo.mimeType) {
        KxPacket.MESSAGE_TYPE_IMG -> "[图片]"
        KxPacket.MESSAGE_TYPE_AUDIO -> "[语音]"
        KxPacket.MESSAGE_TYPE_VIDEO -> "[视频]"
        KxPacket.MESSAGE_TYPE_FILE -> "[文件] " + (vo.data2 ?: vo.text ?: "")
        KxPacket.MESSAGE_TYPE_LOCATION -> "[位置] " + (vo.text ?: "")
        KxPacket.MESSAGE_TYPE_NAME_CARD -> "[名片] " + (vo.text ?: "")
        KxPacket.MESSAGE_TYPE_EXPRESSION -> "[表情]"
        KxPacket.MESSAGE_TYPE_REDPACKET, KxPacket.MESSAGE_TYPE_VOUCHER_REDPACKET -> "[红包] " + (vo.text ?: "")
        KxPacket.MESSAGE_TYPE_TRANSFER -> "[转账]"
        KxPacket.MESSAGE_TYPE_LINK -> "[链接] " + MessageUtil.buildRichMessageSummary(null, vo.data1, vo.text, null)
        else -> null
    }

    override fun getItemViewType(isSend: Boolean, position: Int, msg: MessageVo?): Int {
        if (msg == null || summary(msg) == null) return -1
        return if (isSend) ChatAdapterViewType.RIGHT_IMAGE.type else ChatAdapterViewType.LEFT_IMAGE.type
    }

    override fun getMinViewType(): Int = ChatAdapterViewType.LEFT_IMAGE.type

    override fun getViewTypeCount(): Int = 2

    override fun onCreateView(context: Context?, msg: MessageVo?): View? {
        if (msg == null) return null
        return mInflater.inflate(if (msg.isSend) R.layout.list_item_chat_right_text else R.layout.list_item_chat_left_text, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T = TextViewHolder.create(view) as T

    override fun <T : ViewHolder?> onBindViewHolder(holder: T, msg: MessageVo?) {
        if (msg == null || holder !is TextViewHolder) return
        holder.contentView?.text = summary(msg)
        holder.contentView?.setOnLongClickListener {
            provider.getLongClickHandler().onMessageLongPress(msg.clone(), null, it)
            true
        }
    }
}
