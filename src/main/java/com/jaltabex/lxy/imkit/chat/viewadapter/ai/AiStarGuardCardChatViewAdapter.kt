/*
 * Renders a chat card for messages with mime type 137 and data1 equal to "2", showing a title and
 * button text taken from the message's JSON extension. getItemViewType and onCreateView apply the
 * same test and must stay in step, and onCreateViewHolder wraps the inflated view.
 * onBindViewHolder fills the texts, wires the tap, and reports a show event through the inherited
 * idxIdSet. A tap opens the star guard screen for the AI contact with the message-card source and
 * reports a click event.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

import org.json.JSONObject

import unnamed.ViewHolder

@StabilityInferred(parameters = 1)
class AiStarGuardCardChatViewAdapter : SimpleChatViewAdapter() {
    /**
     * Returns -1 for every other message, leaving it to other adapters.
     */
    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        return if (vo != null && vo.mimeType == 137 && "2" == vo.data1) {
            ChatAdapterViewType.AI_INTIMACY_STAR_GUARD_CARD.type
        } else {
            -1
        }
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_INTIMACY_STAR_GUARD_CARD.type
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun <T : ViewHolder> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        if (vo == null) {
            return
        }

        if (viewHolder is AiStarGuardCardChatViewHolder) {
            // The card's texts and click action are cleared first, so a failed bind leaves the
            // card empty.
            viewHolder.tvTitle.text = ""
            viewHolder.tvAction.text = ""
            viewHolder.card.setOnClickListener(null)
            try {
                val extJson = JSONObject(vo.extention)
                // getString throws when aiUid or title is missing, which ends the bind with the
                // cleared card and no show event. btnName is optional and becomes an empty label
                // when absent.
                val aiUid = extJson.getString("aiUid")
                val title = extJson.getString("title")
                val btnName = extJson.optString("btnName")
                viewHolder.tvTitle.text = title
                viewHolder.tvAction.text = btnName

                // The contact is looked up at tap time, not at bind time. If it is not in the
                // cache, the tap does nothing and no click event is sent.
                viewHolder.card.setOnClickListener {
                    val context = it.context
                    if (context is Activity) {
                        context.window.decorView.rootView.requestFocus()
                        context.window.decorView.rootView.requestFocusFromTouch()
                    }
                    val contact = getAppManager().contact.getContactFromCache(aiUid)
                    if (contact != null) {
                        getAppManager().ai.starGuard.open(AI_GUARD_SOURCE.MSG_CARD, contactInfo = contact)
                        getAppManager().monitor.event.onEvent(
                            eventId = EventId.KX_AIHUMAN_ALERTMSG_CLICK,
                            type = EventReportType.CLICK,
                            data = hashMapOf(
                                "aiuid" to aiUid,
                                "scene" to 1
                            )
                        )
                    }
                }
                // Only a message id not yet in idxIdSet reports the show event, so rebinding the
                // same message does not send it again.
                if (!idxIdSet.contains(vo.mid)) {
                    idxIdSet.add(vo.mid)
                    getAppManager().monitor.event.onEvent(
                        eventId = EventId.KX_AIHUMAN_ALERTMSG_SHOW,
                        type = EventReportType.SHOW,
                        data = hashMapOf(
                            "aiuid" to aiUid,
                            "scene" to 1
                        )
                    )
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        return if (vo != null && vo.mimeType == 137 && "2" == vo.data1) {
            mInflater.inflate(R.layout.list_item_ai_star_guard_card, null)
        } else {
            null
        }
    }

    /**
     * The cast is unchecked, so the caller must expect an AiStarGuardCardChatViewHolder as T.
     */
    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return AiStarGuardCardChatViewHolder(view) as T
    }
}
