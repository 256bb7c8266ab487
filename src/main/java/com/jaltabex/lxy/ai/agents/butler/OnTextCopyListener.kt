/*
 * Handles long-press menu choices on an agent message, acting only on copy.
 */
package com.jaltabex.lxy.ai.agents.butler

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.lxy.uikit.widget.menu.MessageLongClickMenuAdapter

class OnTextCopyListener(
    private val fragment: AgentFragment,
    private val data: AgentMessage,
): MessageLongClickMenuAdapter.OnItemClickListener {
    override fun onItemClick(menuItem: LongClickMenuItem) {
        when (menuItem) {
            LongClickMenuItem.COPY -> {
                // copyText is called with the fragment as receiver in scope, on the message's
                // text.
                with(fragment) { data.text.copyText() }
            }
            else -> {}
        }
    }
}
