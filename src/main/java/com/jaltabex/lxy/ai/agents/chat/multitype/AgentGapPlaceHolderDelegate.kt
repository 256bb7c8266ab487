/*
 * Adapter delegate for the gap placeholder messages, registered under view type 1 with no click
 * listener. It inflates the bottom-gap layout into a stable binding holder. That holder shares the
 * delegate's lifecycle coroutine scope and opts out of self-update.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatBottomGapBinding

class AgentGapPlaceHolderDelegate(private val scope: LifecycleCoroutineScope) :
    AgentBaseMultiItemDelegate<AgentMessage.GapPlaceHolder, AgentGapPlaceHolderDelegate.AgentGapPlaceHolderVH>(
        1
    ) {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AgentGapPlaceHolderDelegate.AgentGapPlaceHolderVH {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding =
            ListItemAgentChatBottomGapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AgentGapPlaceHolderVH(binding)
    }

    /**
     * The class is inner so it can pass the outer delegate's scope to its base holder.
     */
    inner class AgentGapPlaceHolderVH(binding: ListItemAgentChatBottomGapBinding) :
        AgentsStableChatBindingViewHolder<AgentMessage.GapPlaceHolder>(
            binding,
            scope
        ) {
        override fun supportSelfUpdate(): Boolean {
            return false
        }
    }
}
