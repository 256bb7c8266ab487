/*
 * Shows an intimacy memorial card for messages of type 27 whose data1 is "1", built from the JSON
 * in the message extension. getItemViewType and onCreateView share that test, and
 * onCreateViewHolder wraps the inflated view. onBindViewHolder loads the thumbnail and name, sets
 * up the click and reports a show event. A tap reports a click event and opens the activity given
 * by aiGiftPopIntent for this chat and memorial.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.content.Context
import android.view.View

import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.jaltabex.lxy.ai.bean.AiMemorialMsgExt
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

import unnamed.ClickGuard
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.ViewHolder

class AiIntimacyMemorialChatViewAdapter : SimpleChatViewAdapter() {
    override fun getItemViewType(isMySend: Boolean, dataType: Int, vo: MessageVo?): Int {
        return if (vo != null && vo!!.mimeType == 27 && "1" == vo!!.data1) {
            ChatAdapterViewType.AI_INTIMACY_MEMORIAL.type
        } else {
            -1
        }
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_INTIMACY_MEMORIAL.type
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun <T : ViewHolder?> onBindViewHolder(holder: T, vo: MessageVo?) {
        if (holder is AiIntimacyMemorialChatViewHolder && vo != null) {
            // A message without an extension is left unbound.
            val extentionStr = vo!!.extention ?: return
            runCatching {
                // If parsing throws or returns null, the !! below throws inside runCatching and
                // nothing more is bound.
                val aiMemorialMsgExt = JsonUtils2.fromJson<AiMemorialMsgExt>(extentionStr, AiMemorialMsgExt::class.java)
                ImageLoader2.with(mContext.applicationContext).load(aiMemorialMsgExt!!.thumbUrl).transform(FitCenter()).into(holder.memorialIcon)
                holder.memorialName.text = aiMemorialMsgExt.name
                holder.memorialcontainer.setOnClickListener { v ->
                    if (ClickGuard.isFastClick()) {
                        return@setOnClickListener
                    }
                    getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_CHAT_MEMENTOTIPS_CLICK, EventReportType.CLICK, mapOf("aiuid" to chatItem.chatId, "mementoid" to aiMemorialMsgExt!!.id))
                    var memorialIntent = getAppManager().intentHandler.aiGiftPopIntent(chatItem.chatId, 0, aiMemorialMsgExt)
                    mContext.startActivity(memorialIntent)
                }
                // Report the show event only once per message.
                if (!idxIdSet.contains(vo!!.mid)) {
                    // The mid is stored before the event is reported, so later binds of the same
                    // message skip the report.
                    idxIdSet.add(vo!!.mid)
                    getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_CHAT_MEMENTO_SHOW, EventReportType.SHOW, mapOf("aiuid" to chatItem.chatId, "mementoid" to aiMemorialMsgExt!!.id))
                }
            }
        }
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo != null && vo.mimeType == 27 && "1" == vo.data1) {
            return mInflater.inflate(R.layout.list_item_chat_ai_intimacy_memorial_left, null)
        }
        return null
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return AiIntimacyMemorialChatViewHolder(view) as T
    }
}
