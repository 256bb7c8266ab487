package com.jaltabex.lxy.ai.agents.list.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.LayoutItemAiAgentBinding

/**
 * The agents of one store tab; a tap on a row hands its agent to onItemClick.
 */
class AiAgentItemsAdapter(
    private val onItemClick: (AgentInfo) -> Unit
) : ListAdapter<AgentInfo, AgentItemViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentItemViewHolder {
        return AgentItemViewHolder(
            LayoutItemAiAgentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: AgentItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AgentInfo>() {
            override fun areItemsTheSame(oldItem: AgentInfo, newItem: AgentInfo): Boolean =
                oldItem.agentId == newItem.agentId

            override fun areContentsTheSame(oldItem: AgentInfo, newItem: AgentInfo): Boolean =
                oldItem == newItem
        }
    }
}
