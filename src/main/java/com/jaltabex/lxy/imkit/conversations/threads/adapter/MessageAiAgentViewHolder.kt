/*
 * Binds an AI agent conversation row, setting red dot visibility, last message text and the
 * formatted update time. Taps are routed through the callbacks the adapter stored in the
 * MessageViewHolder base.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.imkit.databinding.ListItemThreadsAiAgentBinding
import unnamed.DateFormatUtils

class MessageAiAgentViewHolder(
    private val binding: ListItemThreadsAiAgentBinding
) : MessageViewHolder<AiAgentMessageItem>(binding.root) {

    override fun onBindData(data: AiAgentMessageItem, position: Int) {
        binding.notificationRedDot.visibility = if (data.model.showRedDot) View.VISIBLE else View.GONE
        binding.message.text = data.model.lastMsg
        binding.date.text = DateFormatUtils.formatTime(data.model.updateTimeMillis, itemView.context)

        // Listeners are replaced on each bind so they carry the latest bound position. The
        // long-click result is whatever the adapter's callback returns.
        itemView.setOnClickListener {
            invokeClick(position)
        }
        itemView.setOnLongClickListener {
            invokeLongClick(position)
        }
    }

    companion object {
        /**
         * Inflates without attaching to parent, because RecyclerView adds the view itself.
         */
        fun createVH(parent: ViewGroup)
        = MessageAiAgentViewHolder(ListItemThreadsAiAgentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
