/*
 * Displays artwork items in a RecyclerView followed by a single footer row that shows a loading or
 * end state, made full-span in a staggered grid. The diff callback matches items by id, treats
 * only like count and like state as content, and packs the changed fields into a payload, so the
 * payload-aware bind refreshes just the like views. updateState stores the footer state and,
 * through the RecyclerView captured in onAttachedToRecyclerView, notifies the footer with a STATUS
 * payload after a short delay.
 */
package com.jaltabex.lxy.ai.agents.artwork

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.adapter.ListEndViewHolder
import com.jaltabex.lxy.ai.agents.adapter.STATUS
import com.jaltabex.lxy.ai.agents.adapter.State
import com.jaltabex.lxy.ai.agents.artwork.item.AiArtworkItem
import com.jaltabex.lxy.ai.agents.artwork.item.ArtworkItemViewHolder
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.databinding.LayoutStaggerListEndBinding
import com.jaltabex.lxy.uikit.payload.IfNotEquals
import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.isEmpty
import com.jaltabex.lxy.uikit.payload.merge
import com.jaltabex.lxy.uikit.payload.value

open class ArtworkListAdapter<T : IArtworkItem>(
    private val itemClickListener: IArtworkItemClickListener
) :
    ListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.id == newItem.id

        /**
         * Changes to fields other than like count and like state do not cause an existing item to
         * be rebound.
         */
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem.id == newItem.id
                && oldItem.likeNum == newItem.likeNum
                && oldItem.likeState == newItem.likeState

        override fun getChangePayload(oldItem: T, newItem: T): Any? {
            val pl = Payload.obtainDiff(oldItem, newItem)
            // Only a changed field adds its flag to the diff.
            IfNotEquals(if ((pl.oldItem() as IArtworkItem).likeNum != (pl.newItem() as IArtworkItem).likeNum) pl else null)
                .add(LIKE_NUM)
            IfNotEquals(if ((pl.oldItem() as IArtworkItem).likeState != (pl.newItem() as IArtworkItem).likeState) pl else null)
                .add(LIKE_STATUS)
            return pl.complete()
        }
    }) {

    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_END = 1
        val LIKE_NUM = Payload.value(2)
        val LIKE_STATUS = Payload.value(3)
    }

    // Starts as LOADING and is read whenever the footer is bound.
    private var mState = State.LOADING
    var mRecyclerView: RecyclerView? = null

    // The extra position is the footer: with 4 items itemCount is 5 and position 4 is the footer.
    override fun getItemCount() = super.getItemCount() + 1

    // For the footer position or NO_POSITION, getItem throws and runCatching turns that into null,
    // so every caller has to handle null.
    open fun getRealItem(position: Int) = runCatching { getItem(position) as IArtworkItem }.getOrNull()

    override fun getItemViewType(position: Int): Int {
        // Both states map to the footer type, so the last position is always the footer.
        return if (position == itemCount - 1) when (mState) {
            State.LOADING, State.END -> ITEM_TYPE_END
        } else {
            ITEM_TYPE_NORMAL
        }
    }


    override fun getItemId(position: Int): Long {
        return if (getItemViewType(position) == ITEM_TYPE_END) 100571
        else {
            // A null id hashes to 0.
            getRealItem(position)?.id.hashCode()
        }.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is ArtworkItemViewHolder -> {
                runCatching {
                    val m = getRealItem(position)
                    if (m != null) {
                        holder.bindData(m)
                    }
                    holder.itemView.setOnClickListener {
                        // Resolves the item from the holder's current position at click time
                        // rather than from the bound position, so clicks follow list changes; a
                        // holder with no position finds no item and the click is ignored.
                        getRealItem(holder.adapterPosition)?.run {
                            // The poster view is passed to the listener as the shared view.
                            val shareView = holder.itemView.findViewById<View>(R.id.poster)
                            itemClickListener.onItemClick(this, shareView)
                        }
                    }
                    holder.view.feedLikedCard?.setOnClickListener {
                        getRealItem(holder.adapterPosition)?.let {
                            itemClickListener.onItemLikeClick(it)
                        }
                    }
                    holder.view.sameStyleText?.setOnClickListener {
                        getRealItem(holder.adapterPosition)?.let {
                            itemClickListener.onItemSameClick(it)
                        }
                    }
                }
            }
            is ListEndViewHolder -> {
                // The footer is made full-span and updated only when its layout params are
                // staggered-grid params; under other layout managers this bind leaves it
                // unchanged.
                holder.itemView.layoutParams.takeIf { it is StaggeredGridLayoutManager.LayoutParams }
                    ?.let { it as StaggeredGridLayoutManager.LayoutParams }
                    ?.let {
                        it.isFullSpan = true
                        holder.updateState(mState)
                    }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_END) ListEndViewHolder(LayoutStaggerListEndBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else ArtworkItemViewHolder(AiArtworkItem(parent.context))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is ListEndViewHolder -> {
                val payload = Payload.merge(payloads)
                if (payload.isEmpty()) {
                    // An empty payload is dispatched as the value 0.
                    if (STATUS == 0) {
                        holder.updateState(mState)
                    } else {
                        super.onBindViewHolder(holder, position, payloads)
                    }
                } else {
                    // Visit each set bit of the merged payload, lowest first.
                    var values = payload.values
                    while (values != 0) {
                        // Isolates the lowest set bit: for values 0b0110, rest is 0b0100, so
                        // 0b0010 is handled first and 0b0100 on the next pass.
                        val rest = (values - 1) and values
                        when (values - rest) {
                            STATUS -> holder.updateState(mState)
                            else -> {
                                // Unrecognised flags fall back to the base implementation, which
                                // performs a full bind.
                                super.onBindViewHolder(holder, position, payloads)
                            }
                        }
                        values = rest
                    }
                }
            }
            is ArtworkItemViewHolder -> {
                val payload = Payload.merge(payloads)
                if (payload.isEmpty()) {
                    // An empty payload is dispatched as the value 0.
                    if (LIKE_NUM == 0) {
                        holder.updateLikedNum(getRealItem(position))
                    } else if (LIKE_STATUS == 0) {
                        holder.updateLikeStatus(getRealItem(position))
                    } else {
                        super.onBindViewHolder(holder, position, payloads)
                    }
                } else {
                    // Visit each set bit of the merged payload, lowest first.
                    var values = payload.values
                    while (values != 0) {
                        val rest = (values - 1) and values
                        when (values - rest) {
                            // Only the like views are refreshed, and the rest of the item stays as
                            // it was bound.
                            LIKE_NUM -> holder.updateLikedNum(getRealItem(position))
                            LIKE_STATUS -> holder.updateLikeStatus(getRealItem(position))
                            else -> {
                                super.onBindViewHolder(holder, position, payloads)
                            }
                        }
                        values = rest
                    }
                }
            }
            else -> {
                // Other holders get a full bind through the base implementation.
                super.onBindViewHolder(holder, position, payloads)
            }
        }

    }

    fun updateState(state: State) {
        mState = state
        // While the adapter is detached, nothing is notified, but mState is still stored and is
        // used at the next bind.
        mRecyclerView?.postDelayed({
            // The position is computed when the delayed action runs, so it targets the footer as
            // it stands at that moment.
            val position = itemCount - 1
            val pls = Payload.obtain()
            pls.add(STATUS)
            notifyItemChanged(position, pls)
        }, 200L)
    }
}
