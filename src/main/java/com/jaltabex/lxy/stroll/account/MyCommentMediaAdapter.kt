/*
 * Binds a fixed list of media display items into a horizontal strip. Single items get their own
 * pixel width and height, while thumbnails are square and may show a count label. Each tapped
 * image reports its display item. findCoverByPos gives callers the image view at an adapter
 * position, for use as a transition target.
 */
package com.jaltabex.lxy.stroll.account

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.ItemStrollMyCommentMediaBinding
import com.jaltabex.lxy.stroll.util.loadStrollImage

class MyCommentMediaAdapter(
    private val items: List<MyCommentMediaDisplayItem>,
    private val onItemClick: (MyCommentMediaDisplayItem) -> Unit
) : RecyclerView.Adapter<MyCommentMediaAdapter.CommentMediaViewHolder>() {

    /**
     * Returns null when no holder is currently laid out for that position, or when it is not a
     * CommentMediaViewHolder.
     */
    fun findCoverByPos(recyclerView: RecyclerView, pos: Int): View? {
        return recyclerView.findViewHolderForAdapterPosition(pos)?.let { it as? CommentMediaViewHolder }?.coverView
    }

    inner class CommentMediaViewHolder(
        private val binding: ItemStrollMyCommentMediaBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: MyCommentMediaDisplayItem) {
            // The cast holds because the item is inflated with the RecyclerView as parent, which
            // supplies RecyclerView.LayoutParams.
            val params = binding.root.layoutParams as RecyclerView.LayoutParams
            when (item) {
                is MyCommentMediaDisplayItem.Single -> {
                    params.width = item.widthPx
                    params.height = item.heightPx
                    // A Single item hides the count label left over from a recycled thumbnail.
                    binding.tvCount.isVisible = false
                }
                is MyCommentMediaDisplayItem.Thumbnail -> {
                    params.width = item.sizePx
                    params.height = item.sizePx
                    binding.tvCount.isVisible = item.countLabel != null
                    // The text is reset even when the label is hidden, so a recycled holder drops
                    // the previous label.
                    binding.tvCount.text = item.countLabel.orEmpty()
                }
            }
            // Assigning the params back makes the view lay itself out again at the new size.
            binding.root.layoutParams = params

            binding.ivMedia.loadStrollImage(resolveMyCommentMediaPreviewUrl(item.media))
            binding.ivMedia.setOnClickListener { onItemClick.invoke(item) }
        }

        val coverView: View
            get() = binding.ivMedia
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentMediaViewHolder {
        return CommentMediaViewHolder(
            ItemStrollMyCommentMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CommentMediaViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
