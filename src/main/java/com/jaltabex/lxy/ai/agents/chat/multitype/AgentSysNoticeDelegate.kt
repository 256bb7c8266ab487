/*
 * Shows system notice messages in the agent chat list, turning the message text into styled HTML
 * with clickable links. onCreateViewHolder inflates the row and passes the subtype-change callback
 * to the holder. On each bind, the holder parses the text as HTML and swaps every URLSpan for an
 * ActionSpan, which sends taps to the listener's onLinkClick. The holder turns off self-update.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatReceiverViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatSysNotifitionBinding
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.getAppShared

class AgentSysNoticeDelegate(
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
    private val onSubTypeChanged: (uuid: Long, msgType: Int) -> Unit
) : AgentBaseMultiItemDelegate<AgentMessage.SystemNoticeMessage, AgentSysNoticeDelegate.AgentSysNoticeVH>(
    0,
    listener,
) {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AgentSysNoticeVH {
        val binding = ListItemAgentChatSysNotifitionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AgentSysNoticeVH(binding, onSubTypeChanged)
    }

    inner class AgentSysNoticeVH(
        private val binding: ListItemAgentChatSysNotifitionBinding,
        onSubTypeChanged: (uuid: Long, msgType: Int) -> Unit
    ) : AgentChatReceiverViewHolder<AgentMessage.SystemNoticeMessage>(binding, scope, onSubTypeChanged) {
        override fun supportSelfUpdate(): Boolean {
            return false
        }
        override fun onBindData(data: AgentMessage.SystemNoticeMessage, position: Int) {
            super.onBindData(data, position)
            // parseContent turns null into an empty string and "\n" into "<br>", because HTML
            // parsing would otherwise fold line breaks into spaces.
            var sp: Spanned = Html.fromHtml(data.text.parseContent())
            val spans = sp.getSpans(0, sp.length, URLSpan::class.java)
            if (spans != null) {
                val ssb = SpannableStringBuilder(sp)
                if (spans.isNotEmpty()) {
                    // Replace the HTML link spans with clickable spans that report to the listener
                    val actions = spans.map {
                        // Start and end are read from the builder before clearSpans runs, because
                        // the positions cannot be read once the spans are removed. A null url
                        // falls back to an empty string.
                        ActionSpan(it.url ?: "", ssb.getSpanStart(it), ssb.getSpanEnd(it)) {
                            listener?.onLinkClick(it)
                        }
                    }
                    // clearSpans removes every span, including any bold or italic spans from the
                    // HTML, and only the ActionSpans are added back.
                    ssb.clearSpans()
                    actions.forEach {
                        ssb.setSpan(it, it.start, it.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Without LinkMovementMethod, taps never reach ClickableSpan.onClick. It is
                    // set only when the text has at least one link.
                    binding.sysNotifyTextView.movementMethod = LinkMovementMethod.getInstance()
                }
                sp = ssb
            }
            binding.sysNotifyTextView.text = sp
        }

        /**
         * Keeps its own start and end so it can be placed again after the builder's spans are
         * cleared.
         */
        inner class ActionSpan(val url: String, val start: Int, val end: Int, val onUrlClick: (url: String) -> Unit) : URLSpan(url) {
            override fun onClick(view: View) {
                onUrlClick.invoke(url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overrides the default URLSpan look, drawing links with no underline and in a
                // fixed color from the app resources.
                ds.isUnderlineText = false
                ds.color = getAppShared().application.resources.getColor(R.color.new_ui_color_F8)
            }
        }
    }

    companion object {
        private fun String?.parseContent(): String {
            // Example: "a\nb" becomes "a<br>b", and null becomes "".
            return this?.replace("\n", "<br>") ?: ""
        }
    }
}
