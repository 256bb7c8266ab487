/*
 * Shows recommended friend cards in a RecyclerView. Each card is bound by a
 * RecommendCardViewHolder, which forwards follow-button clicks with its card to onActionClick.
 */
package com.jaltabex.lxy.stroll.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.ItemStrollRecommendCardBinding
import com.jaltabex.lxy.stroll.model.RecommendFriendCard

class RecommendCardAdapter(
    private val onActionClick: (RecommendFriendCard) -> Unit,
) : RecyclerView.Adapter<RecommendCardViewHolder>() {

    private var items: List<RecommendFriendCard> = emptyList()

    /**
     * Replaces the list reference and redraws every row. No per-item diff is computed, so rows do
     * not animate individually.
     */
    fun submitList(newItems: List<RecommendFriendCard>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendCardViewHolder {
        val binding = ItemStrollRecommendCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RecommendCardViewHolder(binding, onActionClick)
    }

    override fun onBindViewHolder(holder: RecommendCardViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
