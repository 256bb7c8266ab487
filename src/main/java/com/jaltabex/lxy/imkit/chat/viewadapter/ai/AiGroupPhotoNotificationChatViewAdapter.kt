/*
 * Shows a notification row for messages of type 139 whose data1 is "3", "4" or "5", turning the
 * HTML in the message extension into clickable rich text. getItemViewType and onCreateView apply
 * the same test. onCreateViewHolder wraps the inflated layout in the holder, and onBindViewHolder
 * fills it. Binding first picks the background from the chat background style, then reads
 * systemMsg, filters it through UnknownSchemeFilter, converts the HTML and swaps each URL span for
 * an ActionSpan so that taps go to the app's scheme handler.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.ChatBackgroundMessageStyleResolver
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.tk.kernel.core.getAppShared

import org.json.JSONObject

import unnamed.UnknownSchemeFilter
import unnamed.ViewHolder

class AiGroupPhotoNotificationChatViewAdapter : SimpleChatViewAdapter() {
    // Link span that hands its URL to the given callback instead of opening it directly.
    inner class ActionSpan(val url: String, val start: Int, val end: Int, val onUrlClick: (String) -> Unit) : URLSpan(url) {
        override fun onClick(view: View) {
            onUrlClick.invoke(url)
        }

        /**
         * Drops the default underline and uses the F8 UI color, which it reads through the
         * application's resources rather than the bound view's context.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = getAppShared().application.resources.getColor(UikitR.color.new_ui_color_F8)
        }
    }

    /**
     * Returns the cached contact for the chat's uid when there is one, after copying that
     * contact's chatBackgroundUrl onto the chat item. Otherwise it returns the chat item itself,
     * or null when the chat item is not a ContactInfoItem.
     */
    private fun getChatBackgroundContactInfoItem(): ContactInfoItem? {
        val contactInfoItem = chatItem as? ContactInfoItem ?: return null
        getAppManager().contact.getContactFromCache(contactInfoItem.uid)?.let {
            contactInfoItem.chatBackgroundUrl = it.chatBackgroundUrl
            return it
        }
        return contactInfoItem
    }

    private fun shouldUseBackgroundMessageStyle(): Boolean = ChatBackgroundMessageStyleResolver.shouldUseBackgroundMessageStyle(getAppManager().sync.config.abConfig.aiChatBackgroundEnable, getChatBackgroundContactInfoItem())

    private fun updateSysNotifyBackground(helper: AiGroupPhotoNotificationChatViewHolder) {
        // Uses a white rounded background when the background style applies and a gray rounded
        // rectangle otherwise. It is set on every bind, so a reused view does not keep the
        // previous choice.
        if (shouldUseBackgroundMessageStyle()) helper.sysNofify.setBackgroundResource(R.drawable.bg_white_round) else helper.sysNofify.setBackgroundResource(R.drawable.gray_round_rect)
    }

    override fun getItemViewType(isMySend: Boolean, dataType: Int, vo: MessageVo?): Int {
        return vo?.let {
            // Must match the test in onCreateView: only type 139 with data1 of "5", "3" or "4"
            // gets this view type. Any other message, and a null one, gets -1.
            if (it.mimeType == 139 && ("5" == it.data1 || "3" == it.data1 || "4" == it.data1)) return ChatAdapterViewType.AI_GROUP_PHOTO_NOTIFICATION.type
            -1
        } ?: -1
    }

    override fun getMinViewType(): Int = ChatAdapterViewType.AI_GROUP_PHOTO_NOTIFICATION.type

    override fun getViewTypeCount(): Int = 1

    @SuppressLint("UseKtx")
    override fun <T : ViewHolder?> onBindViewHolder(helper: T, vo: MessageVo?) {
        if (vo == null || helper !is AiGroupPhotoNotificationChatViewHolder) return
        updateSysNotifyBackground(helper)
        // Any failure, such as an extension that is not valid JSON, is caught here and leaves the
        // text view as it was.
        runCatching {
            val text = JSONObject(vo.extention)
            var systemMsg = text.optString("systemMsg")
            systemMsg = UnknownSchemeFilter.filter(systemMsg)
            val spanned: Spanned = Html.fromHtml(systemMsg)
            val urlSpans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
            if (urlSpans != null) {
                val spannableStringBuilder = SpannableStringBuilder(spanned)
                if (urlSpans.isNotEmpty()) {
                    // Replace the plain URL spans with spans that route clicks through the app's scheme handler.
                    val spanList = ArrayList<ActionSpan>()
                    for (span in urlSpans) {
                        val url = span.url
                        // The positions are read before clearSpans, since once the spans are
                        // cleared the builder no longer tracks them. For example, "Tap <a
                        // href='u'>here</a>" gives a span from 4 to 8, and the ActionSpan reuses
                        // that range.
                        val spanStart = spannableStringBuilder.getSpanStart(span)
                        val spanEnd = spannableStringBuilder.getSpanEnd(span)
                        val actionSpan = ActionSpan(url, spanStart, spanEnd) { innerUrl ->
                            getAppManager().scheme.processUrl(mContext as Activity, innerUrl, false)
                        }
                        spanList.add(actionSpan)
                    }
                    // Removes every span, not only the URL spans, and then adds back only the
                    // ActionSpans at their saved ranges.
                    spannableStringBuilder.clearSpans()
                    for (actionSpan2 in spanList) {
                        spannableStringBuilder.setSpan(actionSpan2, actionSpan2.start, actionSpan2.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Without a link movement method, the TextView would not pass taps on to the
                    // spans.
                    helper.sysNofify.movementMethod = LinkMovementMethod.getInstance()
                }
                helper.sysNofify.text = spannableStringBuilder
            }
        }
    }

    /**
     * Inflates the layout only for the messages that getItemViewType claims, and returns null for
     * all others.
     */
    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        return if (vo != null && vo.mimeType == 139 && ("5" == vo.data1 || "3" == vo.data1 || "4" == vo.data1)) {
            mInflater.inflate(R.layout.list_item_ai_group_photo_result, null)
        } else null
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return AiGroupPhotoNotificationChatViewHolder(view) as T
    }
}
