/*
 * Displays comment media in a RecyclerView, sizing each cell from a StrollCommentMediaDisplayItem
 * and loading its preview image. The item list is fixed at construction. Taps on an image report
 * the item back through onItemClick. findCoverByPos lets callers fetch the image view of a visible
 * position.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentMediaBinding
import com.jaltabex.lxy.stroll.util.loadStrollImage

class StrollCommentMediaAdapter(
    private val items: List<StrollCommentMediaDisplayItem>,
    private val onItemClick: (StrollCommentMediaDisplayItem) -> Unit,
) : RecyclerView.Adapter<StrollCommentMediaAdapter.CommentMediaViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentMediaViewHolder {
        // Inflating against the parent without attaching gives the root RecyclerView.LayoutParams,
        // which bind later casts to.
        val binding = ItemStrollCommentMediaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return CommentMediaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommentMediaViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns null when the position has no attached holder, such as when it is scrolled off
     * screen or not yet laid out.
     */
    fun findCoverByPos(recyclerView: RecyclerView, pos: Int): View? {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(pos) as? CommentMediaViewHolder
        return viewHolder?.coverView
    }

    inner class CommentMediaViewHolder(
        private val binding: ItemStrollCommentMediaBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: StrollCommentMediaDisplayItem) {
            // Holders are recycled, so size and label visibility are reset on every bind rather
            // than keeping a previous item's values; Single must hide a label a recycled Thumbnail
            // may have shown.
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            when (item) {
                is StrollCommentMediaDisplayItem.Single -> {
                    layoutParams.width = item.widthPx
                    layoutParams.height = item.heightPx
                    binding.countText.visibility = View.GONE
                }
                is StrollCommentMediaDisplayItem.Thumbnail -> {
                    layoutParams.width = item.sizePx
                    layoutParams.height = item.sizePx
                    binding.countText.visibility = if (item.countLabel != null) View.VISIBLE else View.GONE
                    binding.countText.text = item.countLabel.orEmpty()
                }
            }
            // Reassigning the params is what makes the new width and height take effect in layout.
            binding.root.layoutParams = layoutParams

            binding.mediaImage.loadStrollImage(resolveCommentMediaPreviewUrl(item.media))
            binding.mediaImage.setOnClickListener {
                onItemClick(item)
            }
        }

        val coverView: View
            get() = binding.mediaImage
    }
}
