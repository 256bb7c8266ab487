/*
 * Renders chat messages whose mimeType is 135 as magic emoji items, choosing a right or left
 * layout and view type from the sender side. Binding parses the message's extention as JSON, reads
 * its magicImage string and decodes that with Gson into a MagicEmojiImBean, which the
 * MagicChatViewHolder displays. A tap on the image only logs that playback is unsupported, while a
 * long press goes to the provider's long-click handler.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.magic

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.google.gson.Gson
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter

import org.json.JSONObject

import unnamed.Logger2
import unnamed.ViewHolder

class MagicChatViewAdapter : SimpleChatViewAdapter() {
    override fun getItemViewType(myResent: Boolean, mimeType: Int, msg: MessageVo?): Int {
        // A null msg or any other mimeType yields -1.
        return if (msg?.mimeType == 135) {
            if (myResent) {
                ChatAdapterViewType.RIGHT_MAGIC.type
            } else {
                ChatAdapterViewType.LEFT_MAGIC.type
            }
        } else {
            -1
        }
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.LEFT_MAGIC.type
    }

    override fun getViewTypeCount(): Int = 2

    @SuppressLint("SetTextI18n")
    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T?, msg: MessageVo?) {
        if (msg != null) {
            if (viewHolder is MagicChatViewHolder) {
                viewHolder.multiChoice?.visibility = View.GONE
                // JSONObject and Gson errors both land in onFailure, so a missing or malformed
                // magicImage leaves the image unbound and without a click listener, and is only
                // logged.
                runCatching {
                    Gson().fromJson<MagicEmojiImBean>(JSONObject(msg.extention).getString("magicImage"), MagicEmojiImBean::class.java)
                }.onSuccess {
                    viewHolder.bind(it)
                    viewHolder.ivMagic.setOnClickListener {
                        Logger2.log("测试", "魔法消息已下线，不支持播放。")
                    }
                }.onFailure { error ->
                    Logger2.log("测试", "魔法消息的IM信息 ${error.message}")
                }

                // Set whether or not parsing succeeded; returning true consumes the long press.
                viewHolder.ivMagic.setOnLongClickListener { view ->
                    provider.getLongClickHandler().onMessageLongPress(msg, null, view)
                    true
                }


            }
        }
    }

    override fun onCreateView(context: Context?, msg: MessageVo?): View? {
        return if (msg?.mimeType == 135) {
            if (msg.isSend) {
                mInflater.inflate(R.layout.list_item_chat_magic_right, null)
            } else {
                mInflater.inflate(R.layout.list_item_chat_magic_left, null)
            }
        } else {
            null
        }
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        // Unchecked cast, so the caller's T must accept a MagicChatViewHolder.
        return MagicChatViewHolder(view) as T
    }
}
