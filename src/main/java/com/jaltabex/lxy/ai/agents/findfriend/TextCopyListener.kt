/*
 * Handles long-press menu choices on an agent message; only the copy item acts, copying the
 * message text.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.uikit.widget.menu.LongClickMenuItem
import com.jaltabex.lxy.uikit.widget.menu.MessageLongClickMenuAdapter

class TextCopyListener(private val fragment: AiFindFriendFragment, private val data: AgentMessage) :
    MessageLongClickMenuAdapter.OnItemClickListener {
    override fun onItemClick(menuItem: LongClickMenuItem) {
        // copyText is called in the fragment's scope; any other menu item is ignored.
        if (menuItem == LongClickMenuItem.COPY) with(fragment) { data.text.copyText() }
    }
}
