/*
 * Footer adapter with exactly one item that shows one of four layouts: loading, error, end or
 * hidden. updateState stores the state and refreshes the list. getItemViewType turns the state
 * into a view type, and onCreateViewHolder inflates the matching layout. Binding does nothing, so
 * the footer changes only through its view type. Its nested State is separate from the
 * package-level State used by ListEndViewHolder.
 */
package com.jaltabex.lxy.ai.agents.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.jaltabex.lxy.ai.agents.databinding.LayoutListEndFooterBinding
import com.jaltabex.lxy.ai.agents.databinding.LayoutListErrorFooterBinding
import com.jaltabex.lxy.ai.agents.databinding.LayoutListHiddenFooterBinding
import com.jaltabex.lxy.ai.agents.databinding.LayoutListLoadingMoreFooterBinding

class LoadMoreViewAdapter : RecyclerView.Adapter<LoadMoreViewAdapter.SimpleViewHolder>() {

    companion object {
        /**
         * These view type ids follow the order of the State values one to one.
         */
        const val ITEM_TYPE_LOADING: Int = 0
        const val ITEM_TYPE_ERROR: Int = 1
        const val ITEM_TYPE_END: Int = 2
        const val ITEM_TYPE_HIDDEN: Int = 3
    }

    enum class State {
        LOADING, ERROR, END, HIDDEN
    }

    /**
     * Starts as HIDDEN, so a new adapter shows the hidden layout until updateState is called.
     */
    private var mState = State.HIDDEN

    /**
     * Position is ignored because there is only ever one item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mState) {
            State.LOADING -> ITEM_TYPE_LOADING
            State.ERROR -> ITEM_TYPE_ERROR
            State.END -> ITEM_TYPE_END
            State.HIDDEN -> ITEM_TYPE_HIDDEN
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateState(state: State) {
        mState = state
        // A full refresh is needed because the single item's view type changes, and only a new
        // view type makes RecyclerView create a holder with the other layout.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            ITEM_TYPE_LOADING -> {
                SimpleViewHolder(LayoutListLoadingMoreFooterBinding.inflate(layoutInflater, parent, false))
            }

            ITEM_TYPE_ERROR -> {
                SimpleViewHolder(LayoutListErrorFooterBinding.inflate(layoutInflater, parent, false))
            }

            ITEM_TYPE_HIDDEN -> {
                SimpleViewHolder(LayoutListHiddenFooterBinding.inflate(layoutInflater, parent, false))
            }

            else -> {
                SimpleViewHolder(LayoutListEndFooterBinding.inflate(layoutInflater, parent, false))
            }
        }
    }

    /**
     * Left empty because each footer layout is fixed. The state shows only through which layout
     * was inflated.
     */
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {

    }

    override fun onViewAttachedToWindow(holder: SimpleViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        // Makes the footer span every column of a staggered grid. Under other layout managers the
        // params are left unchanged.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }

    override fun getItemCount(): Int {
        // The count stays at one even while HIDDEN. That state still takes a row, using its own
        // layout.
        return 1
    }

    inner class SimpleViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}
