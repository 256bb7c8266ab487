/*
 * Renders posts as cells in a RecyclerView grid. Each bind loads the post's cover or shows a
 * placeholder, shows or hides the video marker and the like count, and sends taps to onItemClick
 * with the bound post. List updates go through submitList. DiffCallback treats posts with the same
 * postId as the same cell and redraws that cell only when the old and new post are not equal.
 */
package com.jaltabex.lxy.stroll.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollInteractionGridBinding
import java.util.Locale
import unnamed.ImageLoader2

class InteractionGridAdapter(
    private val onItemClick: (InteractionItem.PostItem) -> Unit
) : ListAdapter<InteractionItem.PostItem, InteractionGridAdapter.ViewHolder>(DiffCallback()) {

    class DiffCallback : DiffUtil.ItemCallback<InteractionItem.PostItem>() {
        /**
         * A matching postId keeps the same cell, so a change such as a new like state refreshes
         * that cell instead of removing it and inserting a new one.
         */
        override fun areItemsTheSame(oldItem: InteractionItem.PostItem, newItem: InteractionItem.PostItem): Boolean =
            oldItem.postId == newItem.postId

        override fun areContentsTheSame(oldItem: InteractionItem.PostItem, newItem: InteractionItem.PostItem): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemStrollInteractionGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemStrollInteractionGridBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: InteractionItem.PostItem) {
            // The like-count visibility below comes from this card state, which is built again on
            // every bind.
            val uiState = createInteractionGridCardUiState()

            if (item.coverUrl.isNotEmpty()) {
                ImageLoader2.with(binding.root.context)
                    .load(item.coverUrl)
                    .placeholder(R.drawable.bg_stroll_media_placeholder)
                    .fallback(R.drawable.bg_stroll_media_placeholder)
                    .error(R.drawable.bg_stroll_media_placeholder)
                    .centerCrop()
                    .into(binding.ivCover)
            } else {
                // Clearing first stops an earlier request on this recycled view from replacing the
                // placeholder afterwards.
                ImageLoader2.with(binding.root.context).clear(binding.ivCover)
                binding.ivCover.setImageResource(R.drawable.bg_stroll_media_placeholder)
            }

            binding.ivVideoIcon.visibility = if (item.isVideo) View.VISIBLE else View.GONE
            binding.ivCover.contentDescription = binding.root.context.getString(R.string.stroll_profile_post_cover)
            binding.layoutLikeCount.visibility = if (uiState.showLikeCount) View.VISIBLE else View.GONE
            binding.ivLikeCount.setImageResource(getLikeIconRes(item.isLiked))
            binding.tvLikeCount.text = formatLikeCount(item.likeCount)

            // The listener is set on every bind so it captures the post now shown by this recycled
            // holder.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }

    private fun getLikeIconRes(isLiked: Boolean): Int {
        return if (isLiked) {
            R.drawable.ic_stroll_post_grid_like
        } else {
            R.drawable.ic_stroll_post_grid_unlike
        }
    }

    /**
     * Counts above 10000 are shown in units of 万. For example, 12345 gives 12345 / 10000.0 =
     * 1.2345, shown as 1.2万. A count of exactly 10000 stays "10000", and negative counts show as
     * "0". The decimal separator follows the default locale.
     */
    private fun formatLikeCount(count: Int): String {
        return if (count > 10000) {
            String.format(Locale.getDefault(), "%.1f万", count / 10000.0)
        } else {
            count.coerceAtLeast(0).toString()
        }
    }
}
