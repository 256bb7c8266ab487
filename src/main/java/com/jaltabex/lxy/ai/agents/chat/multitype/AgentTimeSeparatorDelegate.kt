/*
 * Renders a time label between chat messages. Every full bind formats the separator's createTime
 * with TimeFormatUtil.formatSmartDate. The delegate has no payload handling of its own, and its
 * holder opts out of self-updates by returning false from supportSelfUpdate.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatTimeBinding
import com.jaltabex.lxy.utils.TimeFormatUtil

class AgentTimeSeparatorDelegate(
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
) : AgentBaseMultiItemDelegate<AgentMessage.AgentTimeSeparator, AgentTimeSeparatorDelegate.AgentTimeVH>(
    2, listener
) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentTimeVH {
        // Inflates with parent.context rather than the context parameter, and does not attach to
        // the parent.
        val binding = ListItemAgentChatTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AgentTimeVH(binding)
    }

    inner class AgentTimeVH(private val binding: ListItemAgentChatTimeBinding)
        : AgentsStableChatBindingViewHolder<AgentMessage.AgentTimeSeparator>(binding, scope) {

        override fun onBindData(data: AgentMessage.AgentTimeSeparator, position: Int) {
            super.onBindData(data, position)
            // The label is the holder's only state, so each bind fully rewrites it from
            // data.createTime.
            binding.timeLabel.text = TimeFormatUtil.formatSmartDate(data.createTime)
        }

        /**
         * Answers false to the base holder's supportSelfUpdate query; the label changes only when
         * the row is bound again.
         */
        override fun supportSelfUpdate(): Boolean = false
    }
}
