/*
 * Renders chat messages whose mimeType is 10009 and whose data1 is "1" as a newbie card. Its
 * title, description and banner are parsed from vo.extention into AiWorkShopCardMgExt. Tapping the
 * card only shows a bottom toast and reports a click event; it opens nothing. A show event is
 * reported once per message id.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.content.Context
import android.view.View
import android.widget.Toast

import com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import unnamed.ViewHolder
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.ToastHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.getAppShared

class AiWorkShopNewbieCardChatViewAdapter : SimpleChatViewAdapter() {

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_WORK_SHOP_NEWBIE.type
    }

    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        return if (vo != null && vo.mimeType == 10009 && "1" == vo.data1) {
            ChatAdapterViewType.AI_WORK_SHOP_NEWBIE.type
        } else {
            -1
        }
    }

    override fun <T : ViewHolder> onCreateViewHolder(view: View): T? {
        return AiWorkShopNewbieCardViewHolder(view) as? T
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo != null && vo.mimeType == 10009 && "1" == vo.data1) {
            return mInflater.inflate(R.layout.list_item_ai_work_shop_newbie_card, null)
        }
        return null
    }

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        if (vo != null && viewHolder is AiWorkShopNewbieCardViewHolder) {
            // The message area and multi-choice views are hidden for this card. The safe calls let
            // the bind continue when either view is absent.
            viewHolder.messageArea?.visibility = View.GONE
            viewHolder.multiChoice?.visibility = View.GONE

            // When the extension does not parse, ext is null and the title, texts, banner and
            // click listener are left untouched, but the show event below is still reported.
            val ext = JsonUtils2.fromJson(vo.extention, AiWorkShopCardMgExt::class.java)
            ext?.let {
                viewHolder.tvTitle.text = ext.title
                viewHolder.tvSubText.text = ext.description

                ImageLoader2.with(mContext.applicationContext)
                    .load(ext.banner)
                    .into(viewHolder.ivIcon)

                viewHolder.container?.setOnClickListener {
                    ToastHelper.makeBottomCharSequence(getAppShared().application, "服务已下线", Toast.LENGTH_SHORT).show()
                    // Both events send vo.data1 as the subtype, and getItemViewType only admits
                    // messages where it is "1".
                    appManager.monitor.event.onEvent(
                        EventId.KX_AIWS_CHAT_DETAIL_CLICK,
                        EventReportType.CLICK, mapOf("subtype" to vo.data1)
                    )
                }
            }

            // idxIdSet limits this show event to the first bind of each mid, so scrolling back to
            // the card does not report it again.
            if (!idxIdSet.contains(vo.mid)) {
                idxIdSet.add(vo.mid)
                appManager.monitor.event.onEvent(
                    EventId.KX_AIWS_CHAT_DETAIL_SHOW, EventReportType.SHOW,
                    mapOf("subtype" to vo.data1)
                )
            }
        }
    }
}
