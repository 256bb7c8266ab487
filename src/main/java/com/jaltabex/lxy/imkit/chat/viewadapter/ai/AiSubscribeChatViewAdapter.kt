/*
 * Renders chat messages whose mimeType is 137 and whose data1 is "1" as a subscribe card with two
 * avatars, a title, a subtitle and an action button. getItemViewType and onCreateView use the same
 * test, so a message that gets this view type also gets this layout. onBindViewHolder fills the
 * card from the JSON in vo.extention and wires the button to open the subscribe flow for the
 * contact named by aiUid.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.app.Activity
import android.content.Context
import android.view.View

import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import unnamed.ViewHolder
import unnamed.ImageLoader2
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

import org.json.JSONObject

class AiSubscribeChatViewAdapter : SimpleChatViewAdapter() {

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_SUBSCRIBE.type
    }

    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        // The mimeType argument is not read; the test uses vo.mimeType instead. A null vo or any
        // other message gets -1, so this adapter does not claim it.
        return if (vo != null && vo.mimeType == 137 && "1" == vo.data1) {
            ChatAdapterViewType.AI_SUBSCRIBE.type
        } else {
            -1
        }
    }

    override fun <T : ViewHolder> onCreateViewHolder(view: View): T? {
        return AiSubscribeChatViewHolder(view) as? T
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo != null && vo.mimeType == 137 && "1" == vo.data1) {
            return mInflater.inflate(R.layout.list_item_chat_ai_miyou_subscrible_left, null)
        }
        return null
    }

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        if (vo != null && viewHolder is AiSubscribeChatViewHolder) {
            // The left avatar shows the current user's own chat icon, and the right avatar shows
            // the icon of chatItem.
            ImageLoader2.with(mContext.applicationContext)
                .load(appManager.contact.getSelfContactItemInfo()?.chatIconURL)
                .into(viewHolder.portraitMine)

            ImageLoader2.with(mContext.applicationContext)
                .load(chatItem.chatIconURL)
                .into(viewHolder.portraitAi)

            // The card's texts and action are cleared first. aiUid and title are required:
            // getString throws if either is missing, which skips the rest of the bind, so the card
            // stays empty. info and btnName fall back to an empty string.
            viewHolder.tvTitle.text = ""
            viewHolder.tvSubTitle.text = ""
            viewHolder.tvAction.text = ""
            viewHolder.tvAction.setOnClickListener(null)
            try {
                val jsonObject = JSONObject(vo.extention)
                val aiUid = jsonObject.getString("aiUid")
                val title = jsonObject.getString("title")
                val subTitle = jsonObject.optString("info")
                val action = jsonObject.optString("btnName")

                viewHolder.tvTitle.text = title
                viewHolder.tvSubTitle.text = subTitle

                val contactInfoItem = appManager.contact.getContactFromCache(aiUid)
                // The label is chosen from the cache at bind time. A cached contact with
                // isAiSubscribe true gets the fixed text, while an uncached or unsubscribed
                // contact gets btnName, which may be empty.
                viewHolder.tvAction.text = if (contactInfoItem?.isAiSubscribe == true) {
                    "查看密友状态"
                } else {
                    action
                }

                viewHolder.tvAction.setOnClickListener {
                    val context = it.context
                    if (context is Activity) {
                        context.window.decorView.rootView.requestFocus()
                        context.window.decorView.rootView.requestFocusFromTouch()
                    }
                    // The contact is read from the cache again at click time, so a later cache
                    // update is seen. If aiUid is still not cached, the click does nothing and no
                    // click event is sent.
                    val contactInfoItem = appManager.contact.getContactFromCache(aiUid)
                    contactInfoItem?.let { contact ->
                        appManager.ai.subscribe.open(AI_SUBSCRIBE_SOURCE.REMIND, contact)
                        appManager.monitor.event.onEvent(
                            EventId.KX_AIHUMAN_CHAT_BFFCARD_CLICK,
                            EventReportType.CLICK,
                            hashMapOf("aiuid" to aiUid)
                        )
                    }
                }

                // The show event is reported only on the first bind of each mid kept in idxIdSet,
                // so rebinding while scrolling does not repeat it.
                if (!idxIdSet.contains(vo.mid)) {
                    idxIdSet.add(vo.mid)
                    appManager.monitor.event.onEvent(
                        EventId.KX_AIHUMAN_CHAT_BFFCARD_SHOW,
                        EventReportType.SHOW,
                        hashMapOf("aiuid" to aiUid)
                    )
                }
            } catch (e: Exception) {
            }
        }
    }
}
