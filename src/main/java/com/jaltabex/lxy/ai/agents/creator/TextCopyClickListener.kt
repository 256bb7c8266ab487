/*
 * Handles a tap in an agent message's long-press menu. Only COPY has an effect: it copies the
 * message text.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.lxy.uikit.widget.menu.MessageLongClickMenuAdapter

class TextCopyClickListener(
    private val fragment: AgentCreatorFragment,
    private val message: AgentMessage
) : MessageLongClickMenuAdapter.OnItemClickListener {
    override fun onItemClick(menuItem: LongClickMenuItem) {
        when (menuItem) {
            // Any other menu item reaches the empty else branch and does nothing.
            LongClickMenuItem.COPY -> with(fragment) { message.text.copyText() }
            else -> {
                // ignore
            }
        }
    }
}
