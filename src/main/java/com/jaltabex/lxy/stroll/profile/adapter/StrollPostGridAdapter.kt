/*
 * Shows post cover images in a RecyclerView grid and reports taps through a callback. Lists are
 * diffed by post id, so a newly submitted list rebinds only the posts whose data changed. One
 * owner flag, shared by every holder, decides whether a cell shows its exposure count or its like
 * icon and count. Changing that flag marks all items as changed so that the cells rebind.
 */
package com.jaltabex.lxy.stroll.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostGridBinding
import com.jaltabex.lxy.stroll.profile.model.PostType
import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem
import java.util.Locale
import unnamed.ImageLoader

class StrollPostGridAdapter(
    private val onItemClick: (StrollPostGridItem) -> Unit
) : ListAdapter<StrollPostGridItem, StrollPostGridAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Read by every holder at bind time and changed only through updateOwnerState.
     */
    private var isOwner: Boolean = false

    /**
     * Returns early when the flag is unchanged, so the full-range refresh runs only when the view
     * really switches.
     */
    fun updateOwnerState(isOwner: Boolean) {
        if (this.isOwner == isOwner) return
        this.isOwner = isOwner
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemStrollPostGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemStrollPostGridBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at click time because it can shift after binding;
                // NO_POSITION means the item is gone or awaiting layout, so the tap is dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(getItem(position))
                }
            }
        }

        fun bind(item: StrollPostGridItem) {
            // One placeholder drawable serves the loading, fallback and error cases.
            ImageLoader.with(binding.coverImage.context)
                .load(item.coverImage)
                .placeholder(R.drawable.bg_stroll_media_placeholder)
                .fallback(R.drawable.bg_stroll_media_placeholder)
                .error(R.drawable.bg_stroll_media_placeholder)
                .centerCrop()
                .into(binding.coverImage)

            val isVideo = item.type == PostType.VIDEO
            binding.videoIndicator.visibility = if (isVideo) View.VISIBLE else View.GONE

            // Exactly one count layout is visible: exposure for the owner, likes for everyone
            // else.
            binding.exposeCountLayout.visibility = if (isOwner) View.VISIBLE else View.GONE
            binding.likeCountLayout.visibility = if (!isOwner) View.VISIBLE else View.GONE

            binding.exposeCountText.text = formatExposeCount(item.exposeCount)
            binding.likeCountIcon.setImageResource(getLikeIconRes(item.isLiked))
            binding.likeCountText.text = formatLikeCount(item.likeCount)
        }
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal; for example, 12345
     * gives 1.2万, while 10000 prints as 10000.
     */
    private fun formatExposeCount(exposeCount: Int): String {
        return if (exposeCount > 10000) {
            String.format(Locale.getDefault(), "%.1f万", exposeCount / 10000.0)
        } else {
            exposeCount.toString()
        }
    }

    private fun formatLikeCount(likeCount: Int): String {
        return if (likeCount > 10000) {
            String.format(Locale.getDefault(), "%.1f万", likeCount / 10000.0)
        } else {
            // Unlike the exposure count, a negative like count is shown as 0.
            likeCount.coerceAtLeast(0).toString()
        }
    }

    private fun getLikeIconRes(isLiked: Boolean): Int {
        return if (isLiked) {
            R.drawable.ic_stroll_post_grid_like
        } else {
            R.drawable.ic_stroll_post_grid_unlike
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<StrollPostGridItem>() {
        override fun areItemsTheSame(oldItem: StrollPostGridItem, newItem: StrollPostGridItem): Boolean {
            return oldItem.postId == newItem.postId
        }

        override fun areContentsTheSame(oldItem: StrollPostGridItem, newItem: StrollPostGridItem): Boolean {
            // Uses the item's equals, so contents match exactly when the two items are equal.
            return oldItem == newItem
        }
    }
}
