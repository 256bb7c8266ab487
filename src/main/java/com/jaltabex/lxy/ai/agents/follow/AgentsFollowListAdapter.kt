/*
 * Binds followed agents to rows, taking lists through submitList, which ListAdapter diffs in the
 * background with DIFF_CALLBACK. Every row uses one holder type, and that holder gets the click
 * listener when it is created.
 */
package com.jaltabex.lxy.ai.agents.follow

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.follow.holder.AgentsFollowItemHolder
import com.jaltabex.lxy.ai.agents.follow.holder.IAgentsAttentionItemClickListener
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class AgentsFollowListAdapter(val listener: IAgentsAttentionItemClickListener) :
    ListAdapter<AgentInfo, BaseViewHolder<AgentInfo>>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AgentInfo>() {
            // Rows are matched by agentId, so an agent that keeps its agentId is updated in place
            // rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: AgentInfo, newItem: AgentInfo): Boolean = oldItem.agentId == newItem.agentId

            // Contents compare the whole item, so a change to any field rebinds the row.
            override fun areContentsTheSame(oldItem: AgentInfo, newItem: AgentInfo): Boolean = oldItem == newItem

            // With no payload, a changed row is rebound in full through onBindViewHolder.
            override fun getChangePayload(oldItem: AgentInfo, newItem: AgentInfo): Any? {
                return null
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AgentInfo>, position: Int) {
        holder.onBindData(getItem(position)!!, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AgentInfo> {
        // Listeners are attached once for each created holder, not on each bind, because holders
        // are recycled.
        return AgentsFollowItemHolder.createVH(parent).apply { setListeners(listener) }
    }
}
