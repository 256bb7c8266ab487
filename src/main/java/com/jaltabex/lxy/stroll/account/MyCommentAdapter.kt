/*
 * Shows the user's own comments as rows in a RecyclerView, with ListAdapter diffing each submitted
 * list against the previous one. Each bind fills the nickname, time text, comment text, avatar,
 * target cover image and a nested horizontal media strip. MyCommentDisplayHelper decides whether a
 * comment counts as a reply, what text is shown and whether media is shown. The three constructor
 * callbacks fire with the bound item. The media callback also gets the full media list, the tapped
 * item's original index and the nested RecyclerView as the shared-element view.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.stroll.comment.ui.HorizontalSpacingDecoration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollMyCommentBinding
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.setStrollEmojiText
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DisplayUtils
import unnamed.ImageLoader

class MyCommentAdapter(
    private val onItemClick: (InteractionItem.CommentItem) -> Unit,
    private val onAvatarClick: (InteractionItem.CommentItem) -> Unit,
    private val onCommentMediaClick: (
        mediaList: List<StrollMedia>,
        clickedIndex: Int,
        sharedElementView: RecyclerView
    ) -> Unit
) : ListAdapter<InteractionItem.CommentItem, MyCommentAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Declared inner so it can reach the adapter's click callbacks and constants without passing
     * them in.
     */
    inner class ViewHolder(private val binding: ItemStrollMyCommentBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Always removes index 0 because each removal shifts the remaining decorations down; the
         * loop stops when none are left.
         */
        private fun removeItemDecorations(recyclerView: RecyclerView) {
            while (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
        }

        /**
         * A recycled holder may still carry the previous row's media adapter, so the no-media path
         * detaches it as well as hiding the view.
         */
        private fun bindMediaList(item: InteractionItem.CommentItem, hasMedia: Boolean, isReplyComment: Boolean) {
            val shouldShowMediaList = MyCommentDisplayHelper.shouldShowMedia(hasMedia, isReplyComment)
            binding.rvCommentMedia.visibility = if (shouldShowMediaList) View.VISIBLE else View.GONE
            if (!shouldShowMediaList) {
                binding.rvCommentMedia.adapter = null
                return
            }
            val mediaList = item.mediaList
            // Sizes are given in dp and converted to pixels per bind, because
            // MyCommentMediaDisplayItems.build works in pixels: 100dp caps a lone image's long
            // edge and 60dp is the multi-image thumbnail side.
            val singleMaxSizePx = DisplayUtils.dpToPx(binding.root.context, SINGLE_IMAGE_MAX_LONG_EDGE_DP)
            val multiSizePx = DisplayUtils.dpToPx(binding.root.context, MULTI_IMAGE_SIZE_DP)
            val displayItems = MyCommentMediaDisplayItems.build(
                mediaList = mediaList,
                singleImageMaxLongEdgePx = singleMaxSizePx,
                multiImageSizePx = multiSizePx
            )
            // A fresh layout manager and adapter are set on every bind, replacing whatever a
            // recycled holder held.
            binding.rvCommentMedia.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            // The click reports displayItem.originalIndex against the full item.mediaList, not the
            // inner adapter position.
            binding.rvCommentMedia.adapter = MyCommentMediaAdapter(displayItems) { displayItem ->
                onCommentMediaClick.invoke(mediaList, displayItem.originalIndex, binding.rvCommentMedia)
            }
            val spacing = DisplayUtils.dpToPx(binding.root.context, MEDIA_ITEM_SPACING_DP)

            // Recycled holders would otherwise stack a new decoration on each bind
            removeItemDecorations(binding.rvCommentMedia)
            binding.rvCommentMedia.addItemDecoration(
                HorizontalSpacingDecoration(spacingPx = spacing)
            )
        }

        private fun buildCommentContent(item: InteractionItem.CommentItem, displayContent: String): CharSequence {
            val normalizedContent = if (
                MyCommentDisplayHelper.isReplyComment(
                    rootId = item.rootId,
                    toAuthorId = item.toAuthorId,
                    toAuthorName = item.toAuthorName,
                    postAuthorId = item.postAuthorId
                )
            ) {
                if (displayContent.isEmpty()) {
                    ""
                } else {
                    MyCommentDisplayHelper.buildReplyContent(
                        toAuthorName = formatDisplayName(item.toAuthorName),
                        displayContent = displayContent
                    )
                }
            } else {
                displayContent
            }
            return normalizedContent
        }

        fun bind(item: InteractionItem.CommentItem) {
            binding.tvNickname.text = formatDisplayName(item.authorName)
            binding.tvTime.text = MyCommentDisplayHelper.buildTimeText(item.time, item.province)
            // hasMedia drives both the content stripping in buildDisplayContent and the media
            // strip's visibility.
            val hasMedia = item.mediaList.isNotEmpty()
            val isReplyComment = MyCommentDisplayHelper.isReplyComment(
                rootId = item.rootId,
                toAuthorId = item.toAuthorId,
                toAuthorName = item.toAuthorName,
                postAuthorId = item.postAuthorId
            )
            val displayContent = MyCommentDisplayHelper.buildDisplayContent(
                content = item.content,
                hasMedia = hasMedia,
                isReplyComment = isReplyComment
            )
            // Visibility is decided from the text before any reply prefix is added, so a reply
            // whose content was stripped to "" stays hidden.
            binding.tvCommentContent.visibility = if (displayContent.isNotEmpty()) View.VISIBLE else View.GONE
            val commentContent = buildCommentContent(item, displayContent)
            
            binding.tvCommentContent.setStrollEmojiText(commentContent)
            bindMediaList(item, hasMedia, isReplyComment)
            
            ImageLoader.fromContext(binding.root.context)
                .load(item.authorAvatar)
                .placeholder(R.drawable.ic_default_portrait)
                .into(binding.ivAvatar)
                
            // The cover is center-cropped, then its corners are rounded by 6dp converted to
            // pixels, with a margin of 0.
            if (item.targetCoverUrl.isNotEmpty()) {
                ImageLoader.fromContext(binding.root.context)
                    .load(item.targetCoverUrl)
                    .transform(CenterCrop(), RoundedCornersTransformation(DisplayUtils.dpToPx(binding.root.context, TARGET_COVER_RADIUS_DP), 0))
                    .placeholder(com.jaltabex.lxy.stroll.R.drawable.bg_stroll_comment_cover)
                    .into(binding.ivTargetCover)
            } else {
                // The pending load is cleared and the drawable nulled so a recycled row does not
                // keep showing the previous item's cover.
                ImageLoader.fromContext(binding.root.context).clear(binding.ivTargetCover)
                binding.ivTargetCover.setImageDrawable(null)
            }
            
            // Listeners are set again on every bind so that each captures the item currently bound
            // rather than one from an earlier bind.
            binding.root.setOnClickListener { onItemClick.invoke(item) }
            binding.ivAvatar.setOnClickListener { onAvatarClick.invoke(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemStrollMyCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<InteractionItem.CommentItem>() {
        override fun areItemsTheSame(oldItem: InteractionItem.CommentItem, newItem: InteractionItem.CommentItem): Boolean {
            // Rows count as the same item when their commentId matches, even if other fields
            // changed.
            return oldItem.commentId == newItem.commentId
        }
        
        override fun areContentsTheSame(oldItem: InteractionItem.CommentItem, newItem: InteractionItem.CommentItem): Boolean {
            // Relies on CommentItem's equals; when it reports equal, DiffUtil skips rebinding that
            // row.
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * All four values are in dp and are converted to pixels with DisplayUtils.dpToPx at bind
         * time.
         */
        private const val MEDIA_ITEM_SPACING_DP = 6f
        private const val TARGET_COVER_RADIUS_DP = 6f
        private const val SINGLE_IMAGE_MAX_LONG_EDGE_DP = 100f
        private const val MULTI_IMAGE_SIZE_DP = 60f
    }
}
