/*
 * Adapter delegate that renders AgentMessage.AiFindFriendTail items in the agent chat list using
 * the find-friend tail layout. It passes 12 to its base delegate and creates one holder per view.
 * The binding is inflated against the parent without being attached to it. Each holder receives
 * the delegate's lifecycle scope for its base class.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.chat.multitype.AgentBaseMultiItemDelegate
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatFindFriendTailBinding

class AiFindFriendTailDelegate(
    private val scope: LifecycleCoroutineScope
) : AgentBaseMultiItemDelegate<AgentMessage.AiFindFriendTail, AiFindFriendTailDelegate.AiFindFriendTailVH>(12) {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AiFindFriendTailVH {
        return AiFindFriendTailVH(
            ListItemAgentChatFindFriendTailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Inner class, so each holder can reach the enclosing delegate's scope.
     */
    inner class AiFindFriendTailVH(
        binding: ListItemAgentChatFindFriendTailBinding
    ) : AgentsStableChatBindingViewHolder<AgentMessage.AiFindFriendTail>(binding, scope) {
        /**
         * Returns false, so this holder opts out of the base holder's self-update behaviour.
         */
        override fun supportSelfUpdate(): Boolean {
            return false
        }
    }
}
