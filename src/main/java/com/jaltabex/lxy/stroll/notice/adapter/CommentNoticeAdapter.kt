/*
 * Displays comment notifications in a RecyclerView list and sends item, user, like and reply taps
 * to the four constructor callbacks. Items arrive by ListAdapter submission, and DiffCallback
 * decides whether a changed row is fully rebound or only gets a like update. When two versions of
 * an item differ only in isLiked, getChangePayload returns a CommentNoticeLikePayload. The
 * payload-aware onBindViewHolder then reruns only bindLikeState instead of bind, so the avatar and
 * cover images are not reloaded.
 */
package com.jaltabex.lxy.stroll.notice.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollNoticeCommentBinding
import com.jaltabex.lxy.stroll.notice.CommentNoticeContentHelper
import com.jaltabex.lxy.stroll.notice.CommentNoticeStyleHelper
import com.jaltabex.lxy.stroll.notice.model.CommentNoticeItem
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.setStrollEmojiText
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

/**
 * 评论通知适配器
 */
class CommentNoticeAdapter(
    private val onItemClick: (CommentNoticeItem) -> Unit,
    private val onUserClick: (CommentNoticeItem) -> Unit,
    private val onLikeClick: (CommentNoticeItem) -> Unit,
    private val onReplyClick: (CommentNoticeItem) -> Unit
) : ListAdapter<CommentNoticeItem, CommentNoticeAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Holds one inflated comment row; as an inner class it can call the adapter's callbacks from
     * its click listeners.
     */
    inner class ViewHolder(
        private val binding: ItemStrollNoticeCommentBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills every view of the row from item and sets every click listener again, so a recycled
         * holder drops the previous item's handlers.
         */
        fun bind(item: CommentNoticeItem) {
            binding.apply {
                // 加载用户头像
                ImageLoader2.with(root.context).load(item.userAvatar).circleCrop()
                    .placeholder(R.drawable.ic_default_portrait).into(ivAvatar)

                // 用户名
                tvUsername.text = formatDisplayName(item.userName)

                // 操作描述
                tvAction.text = if (item.commentType == 2) {
                    "回复了你的评论"
                } else {
                    "评论了你的帖子"
                }

                // 评论内容
                tvCommentContent.setStrollEmojiText(CommentNoticeContentHelper.buildDisplayContent(
                    item.commentContent,
                    item.type,
                    item.isPlaceholderContent
                ))

                // 时间
                tvTime.text = formatTime(item.timestamp)

                // 帖子封面
                ImageLoader2.with(root.context).load(item.postCoverUrl)
                    .transform(CenterCrop(), RoundedCornersTransformation(DisplayUtils2.dpToPx(root.context, 4f), 0))
                    .placeholder(com.jaltabex.lxy.stroll.R.drawable.bg_stroll_comment_cover).into(ivPostCover)

                // The like views are set in a separate method so that like-only payload updates
                // can run the same code.
                bindLikeState(item)

                // 点击事件
                root.setOnClickListener { onItemClick(item) }
                ivAvatar.setOnClickListener { onUserClick(item) }
                tvUsername.setOnClickListener { onUserClick(item) }
                layoutReplyAction.setOnClickListener { onReplyClick(item) }
            }
        }

        /**
         * Updates only the like views: a filled heart when isLiked, otherwise an outline, with the
         * tint from CommentNoticeStyleHelper. The like listener is set again here so that after a
         * like-only update the tap passes the new item.
         */
        fun bindLikeState(item: CommentNoticeItem) {
            binding.ivLike.setImageResource(
                if (item.isLiked) com.jaltabex.lxy.stroll.R.drawable.ic_stroll_heart_on_landpage
                else com.jaltabex.lxy.stroll.R.drawable.ic_stroll_heart_outline
            )
            binding.ivLike.imageTintList = ColorStateList.valueOf(
                CommentNoticeStyleHelper.resolveLikeIconColor(item.isLiked)
            )
            binding.tvLike.setTextColor(CommentNoticeStyleHelper.resolveLikeTextColor())
            binding.layoutLikeAction.setOnClickListener { onLikeClick(item) }
        }

        private fun formatTime(timestamp: Long): String = timestamp.toStrollTimeFormat()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemStrollNoticeCommentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * An empty payload list means a full bind, which the base class sends to the two-argument
     * overload. Several payloads can be merged into one list, so only the last
     * CommentNoticeLikePayload is used; if there is none, the row is fully rebound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val payload = payloads.filterIsInstance<CommentNoticeLikePayload>().lastOrNull()
        if (payload == null) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Reads isLiked from the current list item, not from the payload, which only marks that
        // the like state changed.
        holder.bindLikeState(getItem(position))
    }

    /**
     * Rows are matched by id, and a row counts as unchanged only when the whole items are equal.
     */
    class DiffCallback : DiffUtil.ItemCallback<CommentNoticeItem>() {
        override fun areItemsTheSame(oldItem: CommentNoticeItem, newItem: CommentNoticeItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CommentNoticeItem, newItem: CommentNoticeItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Returns a payload only when isLiked is the sole difference. Example: old isLiked=false
         * and new isLiked=true with all else equal; copying old with isLiked=true gives new, so
         * CommentNoticeLikePayload(true) is returned. If the timestamp also changed, the copy
         * differs, null is returned and the row is fully rebound.
         */
        override fun getChangePayload(oldItem: CommentNoticeItem, newItem: CommentNoticeItem): Any? {
            if (oldItem.isLiked == newItem.isLiked) {
                return null
            }
            val onlyLikeChanged = oldItem.copy(isLiked = newItem.isLiked) == newItem
            return if (onlyLikeChanged) {
                CommentNoticeLikePayload(newItem.isLiked)
            } else {
                null
            }
        }
    }
}
