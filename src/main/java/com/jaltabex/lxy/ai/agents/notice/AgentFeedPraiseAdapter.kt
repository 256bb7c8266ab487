/*
 * Shows praise and comment notices in a RecyclerView, with one extra footer row at the end that
 * displays the loading or finished state. ListAdapter diffs submitted lists with DIFF_CALLBACK.
 * getItemCount adds the footer slot, and getItemViewType sends the last position to
 * ListEndViewHolder. The footer state sits in the companion object, so every instance of this
 * adapter shares it. updateState changes that state and re-notifies the footer through the
 * RecyclerView captured on attach.
 */
package com.jaltabex.lxy.ai.agents.notice

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.adapter.ListEndViewHolder
import com.jaltabex.lxy.ai.agents.adapter.STATUS
import com.jaltabex.lxy.ai.agents.adapter.State
import com.jaltabex.lxy.ai.agents.bean.AgentFeedNotice
import com.jaltabex.lxy.ai.agents.databinding.LayoutStaggerListEndBinding
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentNoticeBinding
import com.jaltabex.lxy.uikit.payload.Payload

/**
 * 点赞通知列表 Adapter
 */
class AgentFeedPraiseAdapter(
    private val itemClick: (AgentFeedNotice) -> Unit
) : ListAdapter<AgentFeedNotice, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_END = 1

        /**
         * Starts at LOADING, so a fresh footer shows the loading state until updateState is
         * called.
         */
        private var mState = State.LOADING
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AgentFeedNotice>() {
            override fun areItemsTheSame(
                oldItem: AgentFeedNotice,
                newItem: AgentFeedNotice
            ): Boolean {
                // Identity needs both type and uid, so a praise and a comment from the same uid
                // stay separate rows.
                return oldItem.type == newItem.type && oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(
                oldItem: AgentFeedNotice,
                newItem: AgentFeedNotice
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    private var mRecyclerView: RecyclerView? = null

    /**
     * One more than the list size, for the footer; an empty list still yields one row, the footer
     * at position 0.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemId(position: Int): Long {
        return if (getItemViewType(position) == ITEM_TYPE_END) {
            100571L
        } else {
            val item = getItem(position)
            (item.uid + item.type).hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer, because both listed states map to the end type.
        return if (position == itemCount - 1) {
            when (mState) {
                State.LOADING, State.END -> ITEM_TYPE_END
            }
        } else
            ITEM_TYPE_NORMAL
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AgentFeedPraiseItemViewHolder -> {
                holder.bindData(getItem(position))
                holder.itemView.setOnClickListener {
                    // Reads the position at click time, since the position at bind time can go
                    // stale; NO_POSITION and the footer index (equal to currentList.size) are
                    // ignored.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION && pos < currentList.size) {
                        this.itemClick.invoke(getItem(pos))
                    }
                }
            }

            is ListEndViewHolder -> {
                holder.updateState(mState)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_END) {
            val binding = LayoutStaggerListEndBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ListEndViewHolder(binding)
        } else {
            val binding = ListItemAgentNoticeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AgentFeedPraiseItemViewHolder(binding)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /** 更新加载更多的状态(加载中、加载完成) */
    fun updateState(state: com.jaltabex.lxy.ai.agents.adapter.State) {
        // The state is stored even while detached; the post is then skipped, and the next footer
        // bind shows the state. When attached, the last row is notified with a STATUS payload
        // after 200 ms; no payload-aware bind exists here, so the base adapter runs the full
        // onBindViewHolder.
        mState = state
        mRecyclerView?.postDelayed({
            notifyItemChanged(itemCount - 1, Payload.obtain().apply {
                add(STATUS)
            })
        }, 200)
    }
}
