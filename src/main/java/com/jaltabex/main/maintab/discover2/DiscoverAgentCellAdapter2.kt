/*
 * Shows a list of AgentInfo as RecyclerView cells, with ListAdapter diffing each submitted list
 * against the previous one. Rows are matched by agentId and redrawn only when userCount or lock
 * changes. Every row uses the same view type and holder. The click listener set through
 * setListener is passed to a holder each time it binds, so holders that are already bound keep the
 * old listener until they bind again.
 */
package com.jaltabex.main.maintab.discover2

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.main.maintab.discover2.viewholder.BaseDiscoverAgentVH
import com.jaltabex.main.maintab.discover2.viewholder.DiscoverAgentCellVH
import com.jaltabex.main.maintab.discover2.viewholder.IDiscoverAgentCellItemClickListener

@StabilityInferred(parameters = 0)
class DiscoverAgentCellAdapter2 : ListAdapter<AgentInfo, BaseDiscoverAgentVH>(
    DIFF_CALLBACK
) {

    companion object {
        const val ITEM_TYPE_CELL = 0

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AgentInfo> = object : DiffUtil.ItemCallback<AgentInfo>() {
            override fun getChangePayload(
                oldItem: AgentInfo,
                newItem: AgentInfo
            ): Any? {
                // Returning null means a changed row gets a full rebind with no partial payload.
                return null
            }

            override fun areItemsTheSame(
                oldItem: AgentInfo,
                newItem: AgentInfo
            ): Boolean {
                return oldItem.agentId == newItem.agentId
            }

            override fun areContentsTheSame(
                oldItem: AgentInfo,
                newItem: AgentInfo
            ): Boolean {
                // Changes to other AgentInfo fields alone do not refresh a row that is already
                // shown.
                return oldItem.agentId == newItem.agentId &&
                        oldItem.userCount == newItem.userCount &&
                        oldItem.lock == newItem.lock
            }
        }
    }

    private var mListener: IDiscoverAgentCellItemClickListener? = null

    fun setListener(listener: IDiscoverAgentCellItemClickListener) {
        mListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_TYPE_CELL
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseDiscoverAgentVH {
        return DiscoverAgentCellVH.createVH(parent)
    }

    override fun onBindViewHolder(holder: BaseDiscoverAgentVH, position: Int) {
        val item = getItem(position)
        // This is set again on every bind because holders are recycled across positions and the
        // listener may have been replaced.
        holder.setListeners(mListener)
        holder.onBindData(item, position)
    }
}
