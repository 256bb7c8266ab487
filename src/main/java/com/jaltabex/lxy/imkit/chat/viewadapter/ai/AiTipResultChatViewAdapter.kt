/*
 * Renders chat messages whose mimeType is 140 and whose data1 is "1" as a tip line with text, a
 * quoted item name and an item icon. Before each bind, the tip container is switched between a
 * padded white rounded background and no background. The choice depends on an A/B flag and on the
 * chat contact, as judged by ChatBackgroundMessageStyleResolver. The text, name and icon come from
 * the JSON in vo.extention, and a parse failure clears all three.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.ChatBackgroundMessageStyleResolver
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import unnamed.ViewHolder
import unnamed.ImageLoader2

import org.json.JSONObject

class AiTipResultChatViewAdapter : SimpleChatViewAdapter() {

    /**
     * Converts dp to pixels for the current display and truncates the result. For example, at
     * density 2.75, 27dp gives 74.25, which becomes 74px.
     */
    private fun dpToPx(value: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        mContext.resources.displayMetrics
    ).toInt()

    /**
     * Prefers the cached copy of the chat contact and copies its chatBackgroundUrl onto chatItem
     * so the two agree. Falls back to chatItem itself, and returns null when chatItem is not a
     * ContactInfoItem.
     */
    private fun getChatBackgroundContactInfoItem(): ContactInfoItem? {
        val contactInfoItem = chatItem as? ContactInfoItem ?: return null
        val cachedContact = appManager.contact.getContactFromCache(contactInfoItem.uid)
        if (cachedContact != null) {
            contactInfoItem.chatBackgroundUrl = cachedContact.chatBackgroundUrl
            return cachedContact
        }
        return contactInfoItem
    }

    private fun shouldUseBackgroundMessageStyle(): Boolean {
        return ChatBackgroundMessageStyleResolver.shouldUseBackgroundMessageStyle(
            isAiChatBackgroundEnable = appManager.sync.config.abConfig.aiChatBackgroundEnable,
            contactInfoItem = getChatBackgroundContactInfoItem(),
        )
    }

    private fun updateTipContainerBackground(viewHolder: AiTipResultChatViewHolder) {
        if (shouldUseBackgroundMessageStyle()) {
            val padding = dpToPx(4f)
            viewHolder.tipContainer.setBackgroundResource(R.drawable.bg_white_round)
            viewHolder.tipContainer.setPadding(padding, padding, padding, padding)
            viewHolder.tipContainer.minimumHeight = dpToPx(27f)
        } else {
            viewHolder.tipContainer.background = null
            viewHolder.tipContainer.setPadding(0, 0, 0, 0)
            viewHolder.tipContainer.minimumHeight = 0
        }
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_TIP_RESULT.type
    }

    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        return if ((vo != null) && vo.mimeType == 140 && "1" == vo.data1) {
            ChatAdapterViewType.AI_TIP_RESULT.type
        } else {
            -1
        }
    }

    override fun <T : ViewHolder> onCreateViewHolder(view: View): T? {
        return AiTipResultChatViewHolder(view) as? T
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        return if ((vo != null) && (vo.mimeType == 140) && ("1" == vo.data1)) {
            mInflater.inflate(R.layout.list_item_ai_tip_result, null)
        } else {
            null
        }
    }

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        if (vo == null || viewHolder !is AiTipResultChatViewHolder) {
            return
        }
        updateTipContainerBackground(viewHolder)
        try {
            var json = JSONObject(vo.extention)
            // The {itemName} placeholder is removed from content because the name is shown in its
            // own view, so "Got {itemName}!" becomes "Got !". Missing keys give empty strings.
            var js = json.optString("content").replace("{itemName}", "")
            var itemName = json.optString("itemName")
            var itemUrl = json.optString("itemUrl")
            viewHolder.tipContent.text = js
            viewHolder.tipName.text = "“${itemName}”"
            ImageLoader2.with(mContext.applicationContext)
                .load(itemUrl)
                .into(viewHolder.tipIcon)
        } catch (e: Throwable) {
            Log.w("AiTipResultChatView", "Unable to read tip extension", e)
            // Clears the texts and the icon so a reused holder does not show a previous message's
            // tip.
            viewHolder.tipContent.text = ""
            viewHolder.tipName.text = ""
            ImageLoader2.with(mContext.applicationContext)
                .load("")
                .into(viewHolder.tipIcon)
        }
    }
}
