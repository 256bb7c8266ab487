/*
 * Shows text the user sent. A full bind sets the message text and the click, copy and long-press
 * listeners. The base sender holder drives the loading and status views that this holder exposes.
 * Merged payload flags are split into single bits: STATUS refreshes only the status, and anything
 * else, including no payload, falls back to the base delegate's full bind.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentChatSenderViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatTextSenderBinding
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.isEmpty
import com.jaltabex.lxy.uikit.payload.merge

class AgentTextSenderDelegate(
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener
) : AgentBaseMultiItemDelegate<AgentMessage.TextMessageSender, AgentTextSenderDelegate.AgentTextSenderVH>(
    3, listener
) {
    companion object {
        const val TAG = "AgentTextSenderDelegate"
    }

    inner class AgentTextSenderVH(private val binding: ListItemAgentChatTextSenderBinding)
        : AgentChatSenderViewHolder<AgentMessage.TextMessageSender>(binding, scope) {
        /**
         * Hooks through which the base sender holder reaches this layout's loading and status
         * views.
         */
        override fun loadingView(): View = binding.loading
        override fun statusView(): View = binding.status
        override fun onBindData(data: AgentMessage.TextMessageSender, position: Int) {
            super.onBindData(data, position)
            binding.msgContent.text = data.text
            // These lambdas capture data from this bind, and the next bind replaces them.
            itemView.setOnClickListener {
                listener?.onItemClick(data)
            }
            // A long press on the text view is handled by its own listener and goes to onTextCopy.
            // Long presses elsewhere on the row reach the itemView listener below.
            binding.msgContent.setOnLongClickListener {
                listener?.onTextCopy(binding.msgContent, data) ?: false
            }
            itemView.setOnLongClickListener {
                listener?.onItemLongClick(itemView, data) ?: false
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentTextSenderVH {
        val binding = ListItemAgentChatTextSenderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AgentTextSenderVH(binding)
    }

    override fun onBindViewHolder(holder: AgentTextSenderVH, position: Int, item: AgentMessage.TextMessageSender, payloads: List<Any>) {
        holder.updateData(item)

        fun bindPayload(payload: Int) {
            when (payload) {
                AgentMessage.STATUS -> {
                    // Uses the status from the item just passed in, which updateData also stored
                    // on the holder.
                    holder.updateStatus(item.status)
                }
                else -> {
                    super@AgentTextSenderDelegate.onBindViewHolder(holder, position, item)
                }
            }
        }

        val merged = Payload.merge(payloads)
        if (merged.isEmpty()) {
            // An empty merge means a plain bind: flag 0 matches no case, so a full bind follows.
            bindPayload(0)
        } else {
            // 依次取出最低的标志位
            var values = merged.values
            while (values != 0) {
                // Example: values 3 gives rest 2 and emits 1, then values 2 gives rest 0 and emits
                // 2.
                val rest = (values - 1) and values
                bindPayload(values - rest)
                values = rest
            }
        }

    }
}
