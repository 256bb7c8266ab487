/*
 * Adapts the list of like notices to a RecyclerView as a single row that appears only while the
 * list is non-empty. The fragment drives it through updateNoticeList, which decides whether to
 * insert, remove or rebind. Binding reads the stored list, and the attached RecyclerView is kept
 * so a visible holder can be rebound directly.
 */
package com.jaltabex.lxy.ai.agents.square.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jaltabex.lxy.ai.agents.databinding.ListItemSquareNotifyLikedBinding
import com.jaltabex.lxy.ai.agents.db.LocalAgentNotice
import com.jaltabex.lxy.ai.agents.square.holder.LikeNotifyViewHolder

class AiSquareNotifyAdapter(private val notifyClick: () -> Unit) :
    RecyclerView.Adapter<LikeNotifyViewHolder>() {

    /**
     * Set only between attach and detach; updateNoticeList uses it to find the on-screen holder,
     * and does nothing when it is null.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mLikeList: List<LocalAgentNotice>? = null

    override fun getItemId(position: Int): Long {
        // There is at most one row, so a constant id keeps that row's identity stable across
        // changes once stable ids are enabled.
        return -1039689911L
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_TYPE_MESSAGE_LIKE
    }

    /**
     * The count is 0 or 1, so updateNoticeList can compare counts to detect the row appearing or
     * disappearing.
     */
    override fun getItemCount(): Int = if (mLikeList.isNullOrEmpty()) 0 else 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * The row is inserted or removed when the list turns non-empty or empty. Otherwise this
     * rebinds the row in place rather than calling a notify method. If the row is not currently
     * laid out, it picks up the stored list at its next bind.
     */
    fun updateNoticeList(likes: List<LocalAgentNotice>) {
        // The old count must be read before mLikeList is replaced, because itemCount is derived
        // from it.
        val oldCount = itemCount
        mLikeList = likes
        if (itemCount > oldCount) notifyItemInserted(0)
        else if (itemCount < oldCount) notifyItemRemoved(0)
        else (mRecyclerView?.findViewHolderForAdapterPosition(0) as? LikeNotifyViewHolder)?.bindData(
            likes
        )
    }

    override fun onBindViewHolder(holder: LikeNotifyViewHolder, position: Int) {
        // Binding happens only when the row sits in a staggered grid; there it is marked full-span
        // so it stretches across every column.
        holder.itemView.layoutParams?.let {
            if (it is StaggeredGridLayoutManager.LayoutParams) {
                it.isFullSpan = true
                holder.bindData(mLikeList ?: emptyList())
            }
        }
        // Every click on the row goes to the same callback, whichever notice is shown.
        holder.itemView.setOnClickListener { notifyClick() }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LikeNotifyViewHolder {
        val binding = ListItemSquareNotifyLikedBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LikeNotifyViewHolder(binding)
    }

    companion object {
        const val ITEM_TYPE_MESSAGE_LIKE = 2
    }
}
