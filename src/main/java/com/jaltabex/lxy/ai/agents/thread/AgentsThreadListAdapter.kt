/*
 * Binds AgentThread rows for the thread list through ListAdapter, which compares each submitted
 * list with the current one using DIFF_CALLBACK and updates only the positions that changed. Every
 * row uses the same view holder type, created with the click listener passed in by the activity.
 */
package com.jaltabex.lxy.ai.agents.thread

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.ai.agents.bean.AgentThread
import com.jaltabex.lxy.ai.agents.thread.holder.AgentsThreadViewHolder
import com.jaltabex.lxy.ai.agents.thread.holder.IAgentsThreadItemClickListener
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class AgentsThreadListAdapter(val listener: IAgentsThreadItemClickListener)
    : ListAdapter<AgentThread, BaseViewHolder<AgentThread>>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: BaseViewHolder<AgentThread>, position: Int) {
        // The !! means a null item at this position throws instead of binding an empty row.
        val t = getItem(position)!!
        holder.onBindData(t, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<AgentThread> {
        // Listeners are attached once at creation, so recycled holders keep the same listener and
        // receive fresh data only through onBindData.
        return AgentsThreadViewHolder.createVH(parent).apply {
            setListeners(listener)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AgentThread>() {
            // Rows are matched by agentId, so two threads with the same agentId in one list would
            // be treated as the same row.
            override fun areItemsTheSame(
                oldItem: AgentThread,
                newItem: AgentThread
            ): Boolean {
                return oldItem.agentId == newItem.agentId
            }

            override fun areContentsTheSame(
                oldItem: AgentThread,
                newItem: AgentThread
            ): Boolean {
                // A row counts as unchanged when unreadCount and latestMessage match; edits to any
                // other AgentThread field do not trigger a rebind.
                return (oldItem.agentId == newItem.agentId &&
                        oldItem.unreadCount == newItem.unreadCount &&
                        oldItem.latestMessage == newItem.latestMessage)
            }

            // Returning null gives no partial payload, so a changed row is rebound in full through
            // onBindViewHolder.
            override fun getChangePayload(oldItem: AgentThread, newItem: AgentThread): Any? {
                return null
            }
        }
    }
}
