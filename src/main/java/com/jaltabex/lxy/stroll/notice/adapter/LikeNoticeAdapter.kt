/*
 * Shows like notifications in a RecyclerView using two row layouts. getItemViewType asks
 * LikeNoticeViewTypeResolver for each item's type. onCreateViewHolder inflates the comment-like
 * layout for type 2 and the default layout otherwise, and onBindViewHolder dispatches on the
 * holder class to fill avatar, name, action text, time and post cover. Row taps go to onItemClick,
 * while avatar and name taps go to onUserClick; lists are submitted through ListAdapter, so
 * DiffCallback decides which rows move or rebind.
 */
package com.jaltabex.lxy.stroll.notice.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollNoticeCommentLikeBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollNoticeLikeBinding
import com.jaltabex.lxy.stroll.notice.LikeNoticeActionTextResolver
import com.jaltabex.lxy.stroll.notice.LikeNoticeViewTypeResolver
import com.jaltabex.lxy.stroll.notice.model.LikeNoticeItem
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.setStrollEmojiText
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DisplayUtils
import unnamed.ImageLoader

/**
 * 点赞通知列表的适配器，使用 RecyclerView 和 DiffUtil 实现
 */
class LikeNoticeAdapter(
    private val onItemClick: (LikeNoticeItem) -> Unit,
    private val onUserClick: (LikeNoticeItem) -> Unit
) : ListAdapter<LikeNoticeItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * ViewHolder for comment like notification items
     */
    inner class CommentLikeViewHolder(private val binding: ItemStrollNoticeCommentLikeBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills the comment-like row with the same avatar, name, action text, time and rounded
         * cover as DefaultViewHolder, plus a comment preview set through setStrollEmojiText. Each
         * bind replaces the listeners, so a recycled holder's lambdas capture the item now at this
         * position rather than the one it showed before.
         */
        fun bind(item: LikeNoticeItem) {
            // Load user avatar
            ImageLoader.with(binding.root.context)
                .load(item.userAvatar)
                .circleCrop()
                .placeholder(R.drawable.ic_default_portrait)
                .into(binding.ivAvatar)

            // Set user name
            binding.tvUsername.text = formatDisplayName(item.userName)

            // Set action type based on specific comment interaction
            binding.tvAction.text = LikeNoticeActionTextResolver.resolveActionText(item)

            // Set time
            binding.tvTime.text = formatTime(item.timestamp)

            // Set comment preview
            binding.tvCommentPreview.setStrollEmojiText(item.commentContent)

            // Load post cover
            ImageLoader.with(binding.root.context)
                .load(item.postCoverUrl)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransformation(DisplayUtils.dp2px(binding.root.context, 4f), 0)
                )
                .placeholder(com.jaltabex.lxy.stroll.R.drawable.bg_stroll_comment_cover)
                .into(binding.ivPostCover)

            // Set click listeners
            binding.root.setOnClickListener { onItemClick(item) }
            // Giving the avatar and name their own listeners makes them clickable, so taps on them
            // reach onUserClick and are not passed on to the root's onItemClick.
            binding.ivAvatar.setOnClickListener { onUserClick(item) }
            binding.tvUsername.setOnClickListener { onUserClick(item) }
        }
    }

    /**
     * ViewHolder for regular like notification items
     */
    inner class DefaultViewHolder(private val binding: ItemStrollNoticeLikeBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Binds the plain like row the same way as the comment-like row but without a comment
         * preview. The cover is center-cropped first, then rounded with a 4dp radius converted to
         * pixels for the device density.
         */
        fun bind(item: LikeNoticeItem) {
            // Load user avatar
            ImageLoader.with(binding.root.context)
                .load(item.userAvatar)
                .circleCrop()
                .placeholder(R.drawable.ic_default_portrait)
                .into(binding.ivAvatar)

            // Set user name
            binding.tvUsername.text = formatDisplayName(item.userName)

            // Set action type based on specific interaction
            binding.tvAction.text = LikeNoticeActionTextResolver.resolveActionText(item)

            // Set time
            binding.tvTime.text = formatTime(item.timestamp)

            // Load post cover
            ImageLoader.with(binding.root.context)
                .load(item.postCoverUrl)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransformation(DisplayUtils.dp2px(binding.root.context, 4f), 0)
                )
                .placeholder(com.jaltabex.lxy.stroll.R.drawable.bg_stroll_comment_cover)
                .into(binding.ivPostCover)

            // Set click listeners
            binding.root.setOnClickListener { onItemClick(item) }
            binding.ivAvatar.setOnClickListener { onUserClick(item) }
            binding.tvUsername.setOnClickListener { onUserClick(item) }
        }
    }

    /**
     * The type comes from LikeNoticeViewTypeResolver for each item and must agree with the when in
     * onCreateViewHolder, which treats only 2 specially.
     */
    override fun getItemViewType(position: Int): Int {
        return LikeNoticeViewTypeResolver.resolveViewType(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any value other than 2, including one the resolver was not expected to return, falls
            // back to the default layout instead of failing.
            2 -> createCommentLikeViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
    }

    /**
     * attachToParent is false because RecyclerView adds the row view itself, while passing parent
     * still lets the layout params of the XML root apply.
     */
    private fun createCommentLikeViewHolder(parent: ViewGroup): CommentLikeViewHolder {
        val binding = ItemStrollNoticeCommentLikeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommentLikeViewHolder(binding)
    }

    private fun createDefaultViewHolder(parent: ViewGroup): DefaultViewHolder {
        val binding = ItemStrollNoticeLikeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DefaultViewHolder(binding)
    }

    /**
     * The holder class follows from the view type chosen at creation, so these two cases cover
     * every holder this adapter creates.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is DefaultViewHolder -> holder.bind(item)
            is CommentLikeViewHolder -> holder.bind(item)
        }
    }

    private fun formatTime(timestamp: Long): String {
        return timestamp.toStrollTimeFormat()
    }

    /**
     * DiffUtil callback for efficient list updates
     */
    class DiffCallback : DiffUtil.ItemCallback<LikeNoticeItem>() {
        /**
         * Identity is the id alone. An item whose id matches an old one counts as the same row and
         * is rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: LikeNoticeItem, newItem: LikeNoticeItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Uses LikeNoticeItem's equals; when it returns false for a matching id, the row is bound
         * again with the new item.
         */
        override fun areContentsTheSame(oldItem: LikeNoticeItem, newItem: LikeNoticeItem): Boolean {
            return oldItem == newItem
        }
    }
}
