/*
 * Shows the AI friend benefit pack card for messages with mime type 137 and data1 "3", using the
 * single view type AI_BEN_PKG_CARD. Binding reads the card fields from the message's extention
 * JSON and looks up the AI contact in the cache to learn whether the pack is owned. It then sets
 * the texts and a click action, which opens the pack album when the pack is owned and the purchase
 * flow otherwise. A click, and the first bind of each message id, report monitor events.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltabex.lxy.ai.AI_BENEFIT_PACK_SOURCE
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import org.json.JSONObject
import unnamed.ViewHolder

/**
 * ai 朋友 权益包卡片
 */
class AiBenPkgChatViewAdapter : SimpleChatViewAdapter() {

    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        // Both tests must pass; any other message, or null, gets -1. onCreateView applies the same
        // tests, so the view type and layout stay in step.
        if (vo?.mimeType == 137) {
            if ("3" == vo?.data1) {
                return ChatAdapterViewType.AI_BEN_PKG_CARD.type
            }
        }
        return -1
    }

    override fun getMinViewType(): Int = ChatAdapterViewType.AI_BEN_PKG_CARD.type

    override fun getViewTypeCount(): Int = 1

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        if (vo != null && viewHolder is AiBeanPkgChatViewHolder) {
            // A JSON error, such as a missing aiUid, benId, title or benName, is caught by
            // runCatching and leaves the holder's texts and listener unchanged. desc and btnName
            // use optString, so a missing one shows as empty text.
            kotlin.runCatching {
                val obj = JSONObject(vo.extention)
                val aiUid = obj.getString("aiUid")
                val benId = obj.getString("benId")
                val title = obj.getString("title")
                val benName = obj.getString("benName")  //权益包名称
                val desc = obj.optString("desc")
                val btnName = obj.optString("btnName")

                // If the AI contact is not cached, this shows the card texts without a click
                // action and returns from onBindViewHolder.
                val aiBean = appManager.contact.getContactFromCache(aiUid) ?: run {
                    viewHolder.tvTitle.text = title
                    viewHolder.tvSubTitle.text = desc
                    viewHolder.tvAction.text = btnName
                    viewHolder.tvAction.setOnClickListener(null)
                    return
                }
                val own = aiBean.ownBenPkg(benId)

                viewHolder.tvTitle.text = title
                viewHolder.tvSubTitle.text = desc
                // An owned pack shows the fixed label in place of btnName.
                viewHolder.tvAction.text = if (own) "立即查看" else btnName
                viewHolder.tvAction.setOnClickListener {
                    if (it.context is Activity) {
                        (it.context as Activity).window.decorView.rootView.requestFocus()
                        (it.context as Activity).window.decorView.rootView.requestFocusFromTouch()
                    }
                    // Ownership is checked again at click time rather than taken from own, so a
                    // pack bought after binding opens the album. clickLock is 0 when the album
                    // opens and 1 when the purchase flow opens.
                    val clickLock = if (aiBean.ownBenPkg(benId)) {
                        // 打开资源集
                        appManager.ai.benefitPack.openBenPkgAlbum(it.context, aiUid, benId, benName)
                        0
                    } else {
                        // 打开购买
                        appManager.ai.benefitPack.openPay(AI_BENEFIT_PACK_SOURCE.REMIND, aiUid, benId)
                        1
                    }
                    appManager.monitor.event.onEvent(EventId.KX_AIHUMAN_PACKCARD_CLICK, EventReportType.CLICK, mapOf(
                        "aiuid" to aiUid,
                        "benid" to benId,
                        "lock" to clickLock,
                        "type" to 0, // 默认0
                    ))
                }
                // idxIdSet records each mid already reported, so binding the same message again
                // does not resend the show event. Its lock value comes from own as computed at
                // bind time.
                if (!idxIdSet.contains(vo.mid)) {
                    idxIdSet.add(vo.mid)
                    appManager.monitor.event.onEvent(EventId.KX_AIHUMAN_PACKCARD_SHOW, EventReportType.SHOW, mapOf(
                        "aiuid" to aiUid,
                        "benid" to benId,
                        "lock" to if (own) 0 else 1,
                        "type" to 0, // 默认0
                    ))
                }
            }
        }
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo?.mimeType == 137) {
            if ("3" == vo?.data1) {
                return mInflater.inflate(R.layout.list_item_chat_ai_ben_pkg, null)
            }
        }
        return null
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return AiBeanPkgChatViewHolder(view) as T
    }



}
