/*
 * Shows a flat list of comment rows in a RecyclerView: root comments, replies, expand-replies
 * rows, a load-more row and a page-state row. Each item subtype gets its own view type and holder.
 * Every user action goes to the CommentActionListener, and the adapter keeps no list state beyond
 * what ListAdapter holds. When a new list changes only the like fields of a comment, DiffCallback
 * returns a CommentLikePayload, and the payload overload of onBindViewHolder then refreshes just
 * the like views instead of rebinding the whole row. Root and reply holders share the private
 * helpers for media, province and like binding.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.comment.model.CommentDisplayItem
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentReplyBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentRootBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentStateBinding
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.setStrollEmojiText
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import unnamed.ImageUrlUtils
import unnamed.DisplayUtils2

/**
 * currentUserId and postAuthorId are fixed for the adapter's lifetime and are read only inside
 * long-press handlers, where they decide the owner and post-author flags.
 */
class DiscoverCommentAdapter(
    private val listener: CommentActionListener,
    private val currentUserId: String,
    private val postAuthorId: String
) : ListAdapter<CommentDisplayItem, RecyclerView.ViewHolder>(DiffCallback()) {
    
    /**
     * The when has no else branch, so it must cover every CommentDisplayItem subtype. A new
     * subtype needs a code here, a holder in onCreateViewHolder and a branch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is CommentDisplayItem.RootComment -> VIEW_TYPE_ROOT
        is CommentDisplayItem.ReplyComment -> VIEW_TYPE_REPLY
        is CommentDisplayItem.ExpandReplies -> VIEW_TYPE_EXPAND
        is CommentDisplayItem.LoadMoreRoot -> VIEW_TYPE_LOAD_MORE
        is CommentDisplayItem.StateItem -> VIEW_TYPE_STATE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Expand and load-more rows inflate plain layouts and look up views by id, while the other
        // rows use view binding. Any type code outside the five constants throws.
        return when (viewType) {
            VIEW_TYPE_ROOT -> RootCommentVH(ItemStrollCommentRootBinding.inflate(inflater, parent, false))
            VIEW_TYPE_REPLY -> ReplyCommentVH(ItemStrollCommentReplyBinding.inflate(inflater, parent, false))
            VIEW_TYPE_EXPAND -> ExpandRepliesVH(inflater.inflate(R.layout.item_stroll_comment_expand, parent, false))
            VIEW_TYPE_LOAD_MORE -> LoadMoreVH(inflater.inflate(R.layout.item_stroll_comment_load_more, parent, false))
            VIEW_TYPE_STATE -> StateVH(ItemStrollCommentStateBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }
    
    /**
     * Full bind path. The unchecked casts rely on getItemViewType and onCreateViewHolder pairing
     * each subtype with its holder; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is CommentDisplayItem.RootComment -> (holder as RootCommentVH).bind(item)
            is CommentDisplayItem.ReplyComment -> (holder as ReplyCommentVH).bind(item)
            is CommentDisplayItem.ExpandReplies -> (holder as ExpandRepliesVH).bind(item)
            is CommentDisplayItem.LoadMoreRoot -> (holder as LoadMoreVH).bind(item)
            is CommentDisplayItem.StateItem -> (holder as StateVH).bind(item)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind, and the base implementation forwards to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Several payloads can arrive for one row, and only the presence of a like payload
        // matters. Its values are not read, because bindLikeState uses the current item from
        // getItem. For example, after two quick like toggles the row shows whatever the list holds
        // now.
        val latestPayload = payloads.filterIsInstance<CommentLikePayload>().lastOrNull()
        if (latestPayload == null) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        when (val item = getItem(position)) {
            is CommentDisplayItem.RootComment -> {
                // The as? cast falls back to a full bind when the holder is not a RootCommentVH,
                // instead of throwing.
                val rootHolder = holder as? RootCommentVH
                if (rootHolder != null) {
                    rootHolder.bindLikeState(item.comment)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            is CommentDisplayItem.ReplyComment -> {
                // Same fallback for reply rows whose holder is not a ReplyCommentVH.
                val replyHolder = holder as? ReplyCommentVH
                if (replyHolder != null) {
                    replyHolder.bindLikeState(item.comment)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }
    
    // ===== 楼中楼折叠按钮 =====
    
    inner class ExpandRepliesVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvExpand: TextView = itemView.findViewById(R.id.tv_expand)
        private val pbLoading: View = itemView.findViewById(R.id.pb_loading)
        private val tvLoading: TextView = itemView.findViewById(R.id.tv_loading)
        
        fun bind(item: CommentDisplayItem.ExpandReplies) {
            // The loading and idle states are mutually exclusive: the label hides while the
            // spinner and loading text show, and the other way round.
            if (item.isLoading) {
                tvExpand.visibility = View.GONE
                pbLoading.visibility = View.VISIBLE
                tvLoading.visibility = View.VISIBLE
            } else {
                tvExpand.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                tvLoading.visibility = View.GONE
                // 显示剩余数量
                tvExpand.text = if (item.remainingCount > 0) {
                    // When remainingCount is zero or negative, displayText is ignored and the
                    // fixed fallback label is shown.
                    item.displayText
                } else {
                    "展开更多回复"
                }
            }
            
            // The listener is reset on every bind and captures this item, so a row bound while
            // loading ignores taps until it is rebound with isLoading false.
            itemView.setOnClickListener {
                if (!item.isLoading) {
                    listener.onExpandReplies(item.rootCommentId)
                }
            }
        }
    }
    
    // ===== 加载更多根评论 =====
    
    inner class LoadMoreVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pbLoadMore: View = itemView.findViewById(R.id.pb_load_more)
        private val tvLoadMore: TextView = itemView.findViewById(R.id.tv_load_more)
        
        fun bind(item: CommentDisplayItem.LoadMoreRoot) {
            // Loading only toggles the progress bar. The text always comes from displayText,
            // whatever the state.
            pbLoadMore.visibility = if (item.isLoading) View.VISIBLE else View.GONE
            tvLoadMore.text = item.displayText
            itemView.isClickable = item.hasError
            // A tap starts a retry only when the bound item has an error; otherwise it does
            // nothing.
            itemView.setOnClickListener {
                if (item.hasError) {
                    listener.onRetryLoadMoreRoot()
                }
            }
        }
    }
    
    // ===== 状态项 =====
    
    inner class StateVH(private val binding: ItemStrollCommentStateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        
        fun bind(item: CommentDisplayItem.StateItem) {
            binding.stateView.setState(item.pageState)
            // The click reports the pageState bound at this time, so the listener decides what a
            // tap means for that state.
            binding.root.setOnClickListener {
                listener.onStateClick(item.pageState)
            }
        }
    }
    
    private fun buildReplyContent(
        context: Context,
        comment: CommentItem,
        content: String
    ): CharSequence {
        // A comment without a reply target is returned as plain content with no span.
        val replyToAuthor = comment.replyToAuthor ?: return content
        val replyName = formatDisplayName(replyToAuthor.nickname)
        // The styler supplies both the full text and the position of the reply name inside it.
        val style = StrollCommentReplyContentStyler.build(replyName, content)
        val spannable = SpannableStringBuilder(style.fullText)
        val prefixColor = ContextCompat.getColor(context, R.color.stroll_comment_reply_prefix_color)
        // replyNameRange is inclusive, but setSpan takes an exclusive end, hence last + 1. For
        // example, a range of 3..7 becomes a span from 3 to 8. EXCLUSIVE_EXCLUSIVE keeps the
        // colour from spreading to text inserted at either edge.
        spannable.setSpan(
            ForegroundColorSpan(prefixColor),
            style.replyNameRange.first,
            style.replyNameRange.last + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    companion object {
        /**
         * Only distinctness matters for these codes, and they must agree between getItemViewType
         * and onCreateViewHolder.
         */
        private const val VIEW_TYPE_ROOT = 1

        private const val VIEW_TYPE_REPLY = 2
        private const val VIEW_TYPE_EXPAND = 3
        private const val VIEW_TYPE_LOAD_MORE = 4
        private const val VIEW_TYPE_STATE = 5
        /**
         * These dp values are converted to px in bindMediaList: the cap for a single image's long
         * edge, the size of a multi-image tile and the gap between media items.
         */
        private const val SINGLE_IMAGE_MAX_LONG_EDGE_DP = 142f
        private const val MULTI_IMAGE_SIZE_DP = 70f
        private const val MEDIA_ITEM_SPACING_DP = 6f
    }

    private fun removeItemDecorations(
        recyclerView: RecyclerView
    ) {
        // Removes at index 0 until none remain, which clears decorations left by an earlier bind
        // of a recycled row.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
    }

    private fun bindMediaList(
        mediaList: RecyclerView,
        comment: CommentItem
    ) {
        val commentMediaList = comment.mediaList
        // An empty media list hides the strip and drops its adapter, so a recycled row shows no
        // old images.
        mediaList.isVisible = commentMediaList.isNotEmpty()
        if (commentMediaList.isEmpty()) {
            mediaList.adapter = null
            return
        }
        val maxLongEdgePx = DisplayUtils2.dpToPx(mediaList.context, SINGLE_IMAGE_MAX_LONG_EDGE_DP)
        val multiImageSizePx = DisplayUtils2.dpToPx(mediaList.context, MULTI_IMAGE_SIZE_DP)
        // StrollCommentMediaDisplayItems decides item sizing from the px limits. A click passes
        // the full media list and the item's originalIndex to the listener.
        val displayItems = StrollCommentMediaDisplayItems.build(commentMediaList, maxLongEdgePx, multiImageSizePx)
        // A new horizontal layout manager and a new adapter are set on every bind.
        mediaList.layoutManager = LinearLayoutManager(mediaList.context, LinearLayoutManager.HORIZONTAL, false)
        mediaList.adapter = StrollCommentMediaAdapter(displayItems) { item ->
            listener.onCommentMediaClick(commentMediaList, item.originalIndex, mediaList)
        }
        val spacingPx = DisplayUtils2.dpToPx(mediaList.context, MEDIA_ITEM_SPACING_DP)
        // Existing decorations must be removed first; without this, each rebind would add another
        // spacing decoration and the gaps would grow.
        removeItemDecorations(mediaList)
        mediaList.addItemDecoration(HorizontalSpacingDecoration(spacingPx))
    }

    private fun bindProvinceText(provinceView: TextView, comment: CommentItem) {
        // A null result hides the view, and orEmpty clears any earlier text.
        val provinceText = StrollCommentMetaDisplayHelper.resolveProvinceText(comment.province)
        provinceView.isVisible = provinceText != null
        provinceView.text = provinceText.orEmpty()
    }

    private fun bindLikeAction(
        likeActionLayout: View,
        likeIcon: ImageView,
        likeCount: TextView,
        comment: CommentItem
    ) {
        // The icon follows isLiked. The count text and its colour are set again on each call, so
        // this same method serves the like-only refresh.
        likeIcon.setImageResource(
            if (comment.isLiked) {
                com.jaltabex.lxy.stroll.R.drawable.ic_stroll_heart_praised_outline
            } else {
                com.jaltabex.lxy.stroll.R.drawable.ic_stroll_comment_heart_outline
            }
        )
        likeCount.text = comment.likeCount.toInteractionDisplayText("")
        likeCount.setTextColor(ContextCompat.getColor(likeCount.context, R.color.stroll_comment_meta_text))
        // The click passes the comment captured at this bind. After a like payload, bindLikeState
        // binds the listener again with the newer comment.
        likeActionLayout.setOnClickListener { listener.onLikeClick(comment) }
    }

    
    // ===== 根评论 VH =====
    
    inner class RootCommentVH(private val binding: ItemStrollCommentRootBinding) :
        RecyclerView.ViewHolder(binding.root) {
        
        fun bind(item: CommentDisplayItem.RootComment) {
            val comment = item.comment
            // The display text and its visibility come from the same three inputs: content,
            // placeholder flag and media list.
            val displayContent = StrollCommentDisplayContentHelper.resolveDisplayContent(
                comment.content,
                comment.isPlaceholderContent,
                comment.mediaList
            )
            val hasDisplayContent = StrollCommentDisplayContentHelper.hasDisplayContent(
                comment.content,
                comment.isPlaceholderContent,
                comment.mediaList
            )
            
            binding.avatar.loadAvatarUrlOnly(ImageUrlUtils.resolveUrl(comment.author.avatarUrl))
            binding.nickname.text = formatDisplayName(comment.author.nickname)
            // The VIP tag is reset and hidden on every bind.
            binding.vipTag.updateVip(false, false)
            binding.vipTag.isVisible = false
            binding.authorTag.isVisible = comment.isAuthor
            binding.content.isVisible = hasDisplayContent
            // The text is cleared when hidden, so a recycled holder does not keep the previous
            // comment's text.
            if (hasDisplayContent) {
                binding.content.setStrollEmojiText(displayContent)
            } else {
                binding.content.text = ""
            }
            binding.time.text = comment.createTime.toStrollTimeFormat()
            bindProvinceText(binding.province, comment)
            bindMediaList(binding.mediaList, comment)
            // Like views go through bindLikeState, the same path the like payload uses.
            bindLikeState(comment)
            // The top gap is hidden only for the row at adapter position 0.
            binding.topGap.isVisible = bindingAdapterPosition != 0
            
            // Both the whole item and the reply button start a reply to this root comment.
            val replyAction = {
                listener.onRootCommentClick(
                    comment.commentId,
                    comment.author.uid,
                    comment.author.nickname
                )
            }
            binding.commentItemLayout.setOnClickListener { replyAction() }
            binding.replyAction.setOnClickListener { replyAction() }
            // The ownership flags are worked out at press time. Returning true consumes the long
            // press, so the reply click does not also fire.
            binding.commentItemLayout.setOnLongClickListener { v ->
                val isOwner = comment.author.uid == currentUserId
                val isPostAuthor = postAuthorId == currentUserId
                listener.onLongPress(comment, isOwner, isPostAuthor, v)
                true
            }
            binding.avatar.setOnClickListener {
                listener.onAvatarClick(comment.author)
            }
        }

        /**
         * Touches only the post-author-liked tag and the like action, so it can run alone for a
         * like-only change.
         */
        fun bindLikeState(comment: CommentItem) {
            binding.postAuthorLikedTagLayout.isVisible = comment.postAuthorLiked
            bindLikeAction(binding.likeActionLayout, binding.likeIcon, binding.likeCount, comment)
        }
    }
    
    // ===== 回复评论 VH =====
    
    inner class ReplyCommentVH(private val binding: ItemStrollCommentReplyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        
        fun bind(item: CommentDisplayItem.ReplyComment) {
            val comment = item.comment
            val displayContent = StrollCommentDisplayContentHelper.resolveDisplayContent(
                comment.content,
                comment.isPlaceholderContent,
                comment.mediaList
            )
            val hasDisplayContent = StrollCommentDisplayContentHelper.hasDisplayContent(
                comment.content,
                comment.isPlaceholderContent,
                comment.mediaList
            )
            
            binding.avatar.loadAvatarUrlOnly(ImageUrlUtils.resolveUrl(comment.author.avatarUrl))
            binding.nickname.text = formatDisplayName(comment.author.nickname)
            binding.vipTag.updateVip(false, false)
            binding.vipTag.isVisible = false
            binding.authorTag.isVisible = comment.isAuthor
            binding.replyContent.isVisible = hasDisplayContent
            
            // Unlike root comments, reply text gets a coloured reply-to name before emoji
            // processing.
            if (hasDisplayContent) {
                val context = binding.root.context
                val replyContent = buildReplyContent(context, comment, displayContent)
                binding.replyContent.setStrollEmojiText(replyContent)
            } else {
                binding.replyContent.text = ""
            }
            
            binding.time.text = comment.createTime.toStrollTimeFormat()
            bindProvinceText(binding.province, comment)
            bindMediaList(binding.mediaList, comment)
            bindLikeState(comment)
            
            // A reply tap carries both this comment's id and the id of its root comment.
            val replyAction = {
                listener.onReplyClick(
                    comment.commentId,
                    item.rootCommentId,
                    comment.author.uid,
                    comment.author.nickname
                )
            }
            binding.replyItemLayout.setOnClickListener { replyAction() }
            binding.replyAction.setOnClickListener { replyAction() }
            // Same long-press handling as root comments, with the flags worked out at press time
            // and the event consumed.
            binding.replyItemLayout.setOnLongClickListener { v ->
                val isOwner = comment.author.uid == currentUserId
                val isPostAuthor = postAuthorId == currentUserId
                listener.onLongPress(comment, isOwner, isPostAuthor, v)
                true
            }
            binding.avatar.setOnClickListener {
                listener.onAvatarClick(comment.author)
            }
        }

        fun bindLikeState(comment: CommentItem) {
            binding.postAuthorLikedTagLayout.isVisible = comment.postAuthorLiked
            bindLikeAction(binding.likeActionLayout, binding.likeIcon, binding.likeCount, comment)
        }
    }

    /**
     * Identity is the comment id for comments, the root comment id for expand rows, one shared
     * identity for the load-more row and the pageState for state rows. Items of different subtypes
     * are never the same item.
     */
    class DiffCallback : DiffUtil.ItemCallback<CommentDisplayItem>() {
        override fun areItemsTheSame(oldItem: CommentDisplayItem, newItem: CommentDisplayItem): Boolean {
            return when {
                oldItem is CommentDisplayItem.RootComment && newItem is CommentDisplayItem.RootComment ->
                    oldItem.comment.commentId == newItem.comment.commentId
                oldItem is CommentDisplayItem.ReplyComment && newItem is CommentDisplayItem.ReplyComment ->
                    oldItem.comment.commentId == newItem.comment.commentId
                oldItem is CommentDisplayItem.ExpandReplies && newItem is CommentDisplayItem.ExpandReplies ->
                    oldItem.rootCommentId == newItem.rootCommentId
                oldItem is CommentDisplayItem.LoadMoreRoot && newItem is CommentDisplayItem.LoadMoreRoot -> true
                // A state row with a different pageState counts as a new item, so it is replaced
                // rather than updated in place.
                oldItem is CommentDisplayItem.StateItem && newItem is CommentDisplayItem.StateItem ->
                    oldItem.pageState == newItem.pageState
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: CommentDisplayItem, newItem: CommentDisplayItem): Boolean {
            // Uses == on the items. When that finds any field difference, including like fields,
            // the row counts as changed.
            return oldItem == newItem
        }

        /**
         * DiffUtil calls this only for items that are the same but whose contents differ.
         * Returning null leads to a full bind.
         */
        override fun getChangePayload(
            oldItem: CommentDisplayItem,
            newItem: CommentDisplayItem
        ): Any? {
            return when {
                oldItem is CommentDisplayItem.RootComment && newItem is CommentDisplayItem.RootComment ->
                    resolveCommentLikePayload(oldItem, newItem)
                oldItem is CommentDisplayItem.ReplyComment && newItem is CommentDisplayItem.ReplyComment ->
                    resolveCommentLikePayload(oldItem, newItem)
                else -> null
            }
        }

        private fun hasLikeStateChanged(
            oldComment: CommentItem,
            newComment: CommentItem
        ): Boolean {
            // True when any one of the three like fields differs.
            return oldComment.likeCount != newComment.likeCount ||
                oldComment.isLiked != newComment.isLiked ||
                oldComment.postAuthorLiked != newComment.postAuthorLiked
        }

        // A payload is only produced when nothing but the like state differs
        private fun resolveCommentLikePayload(
            oldItem: CommentDisplayItem.RootComment,
            newItem: CommentDisplayItem.RootComment
        ): CommentLikePayload? {
            val oldComment = oldItem.comment
            val newComment = newItem.comment
            if (!hasLikeStateChanged(oldComment, newComment)) {
                return null
            }
            // Builds a copy of the new item with the old like fields put back; if that copy equals
            // the old item, likes are the only change. For example, old likeCount 3 and isLiked
            // false against new likeCount 4 and isLiked true, with the same text: the copy equals
            // the old item and a payload is returned. If the text also changed, null forces a full
            // bind.
            val otherChanged = newItem.copy(
                comment = newComment.copy(
                    likeCount = oldComment.likeCount,
                    isLiked = oldComment.isLiked,
                    postAuthorLiked = oldComment.postAuthorLiked
                )
            )
            if (oldItem != otherChanged) {
                return null
            }
            return CommentLikePayload(
                newComment.likeCount,
                newComment.isLiked,
                newComment.postAuthorLiked
            )
        }

        /**
         * Reply version of the same check, chosen by the item types. Because the whole item is
         * compared, rootCommentId must also be unchanged for a payload.
         */
        private fun resolveCommentLikePayload(
            oldItem: CommentDisplayItem.ReplyComment,
            newItem: CommentDisplayItem.ReplyComment
        ): CommentLikePayload? {
            val oldComment = oldItem.comment
            val newComment = newItem.comment
            if (!hasLikeStateChanged(oldComment, newComment)) {
                return null
            }
            val otherChanged = newItem.copy(
                comment = newComment.copy(
                    likeCount = oldComment.likeCount,
                    isLiked = oldComment.isLiked,
                    postAuthorLiked = oldComment.postAuthorLiked
                )
            )
            if (oldItem != otherChanged) {
                return null
            }
            return CommentLikePayload(
                newComment.likeCount,
                newComment.isLiked,
                newComment.postAuthorLiked
            )
        }
    }

}
