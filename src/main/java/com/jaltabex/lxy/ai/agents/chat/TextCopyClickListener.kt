/*
 * Handles clicks in the long-press menu of an agent message. Only COPY does anything: it copies
 * the message text, and every other item is ignored.
 */
package com.jaltabex.lxy.ai.agents.chat

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.lxy.uikit.widget.menu.MessageLongClickMenuAdapter

class TextCopyClickListener (
    private val activity: AgentChatterActivity,
    private val message: AgentMessage
) : MessageLongClickMenuAdapter.OnItemClickListener {

    override fun onItemClick(menuItem: LongClickMenuItem) {
        when (menuItem) {
            LongClickMenuItem.COPY -> {
                // The activity is brought into scope so copyText is called with it as receiver.
                with(activity) { message.text.copyText() }
            }
            else -> {}
        }
    }
}
