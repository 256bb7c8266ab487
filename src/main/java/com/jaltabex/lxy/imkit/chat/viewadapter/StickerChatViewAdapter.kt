/*
 * Renders mime type 136 sticker messages in the chat list, choosing the left or right view type
 * and layout by sender. Binding parses the sticker JSON from the message's extention into a
 * StickerImBean and hands it to StickerChatViewHolder. The view type range starts at LEFT_STICKER
 * with a count of two, covering 40 and 41.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import org.json.JSONObject
import unnamed.Logger2
import unnamed.ViewHolder

class StickerChatViewAdapter: SimpleChatViewAdapter() {
    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        // Tests the message's own mimeType; any other message, or a null one, gets -1.
        if (vo?.mimeType == 136)
            return if (isMySend) ChatAdapterViewType.RIGHT_STICKER.type else ChatAdapterViewType.LEFT_STICKER.type
        else
            return -1
    }

    override fun getMinViewType(): Int  = ChatAdapterViewType.LEFT_STICKER.type

    override fun getViewTypeCount(): Int  = 2

    @SuppressLint("SetTextI18n")
    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        if (vo != null && viewHolder is StickerChatViewHolder) {
            viewHolder.multiChoice?.visibility = View.GONE

            // Expects extention to be a JSON object whose stickerImage field is itself a JSON
            // string. A missing field or bad JSON is logged and leaves bean null, so no image is
            // loaded, but the long-press is still set.
            val bean: StickerImBean? = kotlin.runCatching {
                Gson().fromJson(JSONObject(vo.extention).getString("stickerImage"), StickerImBean::class.java)
            }.onFailure {
                Logger2.log("测试", "贴纸消息的IM信息 ${it.message}")
            }.getOrNull()

            if (bean != null) {
                viewHolder.bind(bean)
            }

            // Long-press goes to the provider's handler and returns true to consume the event.
            viewHolder.ivSticker.setOnLongClickListener {
                provider.getLongClickHandler().onMessageLongPress(vo, null, it)
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Picks the layout by vo.isSend and inflates it without a parent.
     */
    override fun onCreateView(context: Context?, vo: MessageVo?): View? = when {
        vo?.mimeType == 136 -> if (vo.isSend) mInflater.inflate(R.layout.list_item_chat_sticker_right, null) else mInflater.inflate(R.layout.list_item_chat_sticker_left, null)
        else -> null
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T = StickerChatViewHolder(view) as T
}
