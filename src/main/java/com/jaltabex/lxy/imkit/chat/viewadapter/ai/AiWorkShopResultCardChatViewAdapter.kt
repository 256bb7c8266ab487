/*
 * Renders chat messages with mimeType 10009 and data1 "2" as a result card with a title, a
 * description and a banner image. The list asks getItemViewType for the type. onCreateView
 * inflates the layout, and onCreateViewHolder wraps it in AiWorkShopResultCardViewHolder.
 * onBindViewHolder then fills the holder from the JSON extension, sets a click handler and reports
 * a show event once per message id.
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
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.ViewHolder

@StabilityInferred(parameters = 1)
class AiWorkShopResultCardChatViewAdapter: SimpleChatViewAdapter() {

    override fun getItemViewType(
        isMySend: Boolean,
        mimeType: Int,
        vo: MessageVo?
    ): Int {
        // Both conditions must hold; any other message, or a null one, gets -1.
        return if(vo != null && vo.mimeType == 10009
            && "2" == vo.data1){
            ChatAdapterViewType.AI_WORK_SHOP_RESULT.type
        } else {
            -1
        }
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_WORK_SHOP_RESULT.type
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        // Mirrors the test in getItemViewType; if the two diverge, a message could get this view
        // type but no view.
        return if(vo == null || vo.mimeType != 10009
            || "2" != vo.data1) {
            null
        } else {
            mInflater.inflate(R.layout.list_item_ai_work_shop_result_card, null)
        }
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        // Unchecked cast: the caller must expect this holder type.
        return AiWorkShopResultCardViewHolder(view) as T
    }

    override fun <T : ViewHolder> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        vo ?: return
        if (viewHolder !is AiWorkShopResultCardViewHolder) {
            return
        }
        // Both views are nullable, hence the safe calls; the card hides them for every message it
        // binds.
        viewHolder.messageArea?.visibility = View.GONE
        viewHolder.multiChoice?.visibility = View.GONE
        // If the extension does not parse, the texts, image and click listener are not touched,
        // but the show event below still fires.
        val ext = JsonUtils2.fromJson(vo.extention, AiWorkShopCardMgExt::class.java)
        if (ext != null) {
            viewHolder.tvTitle.text = ext.title
            viewHolder.tvSubText.text = ext.description
            ImageLoader2.with(mContext.applicationContext)
                    .load(ext.banner)
                    .into(viewHolder.ivIcon)
            viewHolder.container.setOnClickListener {
                // The service behind this card is offline: only inform the user and report the click
                CustomToast.makeText(appShared.application, "\u670d\u52a1\u5df2\u4e0b\u7ebf", Toast.LENGTH_SHORT).show()
                appManager.monitor.event.onEvent(EventId.KX_AIWS_CHAT_DETAIL_CLICK, EventReportType.CLICK, mapOf("subtype" to vo.data1))
            }
        }
        // For example, a message bound three times while scrolling reports SHOW once, as long as
        // its mid stays in idxIdSet.
        if (!idxIdSet.contains(vo.mid)) {
            idxIdSet.add(vo.mid)
            appManager.monitor.event.onEvent(EventId.KX_AIWS_CHAT_DETAIL_SHOW, EventReportType.SHOW, mapOf("subtype" to vo.data1))
        }
    }
}
