/*
 * Renders chat messages with mimeType 10009 and data1 "3", "4" or "5" as one shared text card with
 * a title, a description and an action label, and reuses AiWorkShopPowerCardViewHolder. The flow
 * matches the result-card adapter: type check, inflate, wrap, then bind from the JSON extension,
 * with a click handler and a show event once per message id. Unlike the result card, no image is
 * loaded.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred

import com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.appShared

import unnamed.CustomToast
import unnamed.JsonUtils2
import unnamed.ViewHolder

@StabilityInferred(parameters = 1)
class AiWorkShopSimpleCardChatViewAdapter: SimpleChatViewAdapter() {

    override fun getItemViewType(
        isMySend: Boolean,
        mimeType: Int,
        vo: MessageVo?
    ): Int {
        // Three subtypes share one view type, so getViewTypeCount stays 1; any other message, or a
        // null one, gets -1.
        return if(vo != null && vo.mimeType == 10009
            && ("3" == vo.data1 || "4" == vo.data1 || "5" == vo.data1)){
            ChatAdapterViewType.AI_WORK_SHOP_SIMPLE_CARD.type
        } else {
            -1
        }
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_WORK_SHOP_SIMPLE_CARD.type
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        // Negated form of the getItemViewType test; for example, data1 "4" passes both tests and
        // "2" fails both.
        return if(vo == null || vo.mimeType != 10009
            || ("3" != vo.data1 && "4" != vo.data1 && "5" != vo.data1)) {
            null
        } else {
            mInflater.inflate(R.layout.list_item_ai_work_shop_simple_card, null)
        }
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        // Unchecked cast; onBindViewHolder ignores holders of any other type.
        return AiWorkShopPowerCardViewHolder(view) as T
    }

    override fun <T : ViewHolder> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        vo ?: return
        if (viewHolder !is AiWorkShopPowerCardViewHolder) {
            return
        }
        viewHolder.messageArea?.visibility = View.GONE
        viewHolder.multiChoice?.visibility = View.GONE
        // A null parse leaves the texts and listener untouched; the show event still fires.
        val ext = JsonUtils2.fromJson(vo.extention, AiWorkShopCardMgExt::class.java)
        if (ext != null) {
            viewHolder.tvTitle.text = ext.title
            viewHolder.tvSubText.text = ext.description
            viewHolder.tvAction.text = ext.button
            viewHolder.container.setOnClickListener {
                // The service behind this card is offline: only inform the user and report the click
                CustomToast.makeText(appShared.application, "\u670d\u52a1\u5df2\u4e0b\u7ebf", Toast.LENGTH_SHORT).show()
                // The subtype reported here is whichever of "3", "4" or "5" the message carried.
                appManager.monitor.event.onEvent(EventId.KX_AIWS_CHAT_DETAIL_CLICK, EventReportType.CLICK, mapOf("subtype" to vo.data1))
            }
        }
        // The first bind of a mid reports SHOW; later binds of the same mid do not.
        if (!idxIdSet.contains(vo.mid)) {
            idxIdSet.add(vo.mid)
            appManager.monitor.event.onEvent(EventId.KX_AIWS_CHAT_DETAIL_SHOW, EventReportType.SHOW, mapOf("subtype" to vo.data1))
        }
    }
}
