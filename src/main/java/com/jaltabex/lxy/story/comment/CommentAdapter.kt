/*
 * Displays one story's comments in a RecyclerView as two kinds of row: top-level comments and
 * replies. The list starts as the story's entry in StoryDataManager's comment map and can later be
 * swapped through updateItems. Clicks and long clicks on a row are passed to the OnCommentListener
 * by position, and getItem turns those positions back into items. An optional empty view, attached
 * with setEmptyView, is shown whenever the list has no items and shows either an empty or a
 * load-failure state.
 */
package com.jaltabex.lxy.story.comment

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.comment.bean.CommentType
import com.jaltabex.lxy.story.comment.bean.StoryCommentItem
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.uikit.R.drawable
import unnamed.CommentTextUtils
import unnamed.ImageUrlUtils

class CommentAdapter(private val mContext: Context,
                     viewModel: CommentViewModel,
                     storyCardData: StoryCardData) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var commentListener: OnCommentListener? = null
    /**
     * The adapter only reads this list. addItem never writes to it, so a new item has to be in
     * this exact list before addItem is called.
     */
    private var comments: List<StoryCommentItem>
    private var mEmptyView: View? = null
    private var mCommentEmptyIconView: ImageView? = null
    private var mCommentEmptyTextView: TextView? = null

    init {
        val commentListLiveDataMap =
                StoryDataManager.liveDataCommentListMap.value
        // A missing map, or a story id with no entry, falls through to an empty list. A found list
        // is held by reference, not copied.
        val commentListLiveData = commentListLiveDataMap?.get(storyCardData.storyId)
        comments = commentListLiveData ?: mutableListOf()
    }


    /**
     * check username or avatar in
     */
    private fun showItem(pos: Int) {
        // getItem returns null for a position outside the list, so a click that arrives after the
        // list shrank does nothing.
        getItem(pos)?.let {
            commentListener?.onShowItem(it, pos)
        }
    }

    /**
     * show the options menu for this item on holder long click
     */
    private fun showOptionsMenu(pos: Int) : Boolean {
        getItem(pos)?.let {
            commentListener?.showOptionsMenu(it, pos)
        }
        // Returns true even when no item was found, so the long click is always consumed.
        return true
    }

    /**
     * start reply for this person
     */
    private fun startComment(pos: Int) {
        getItem(pos)?.let {
            commentListener?.onStartComment(it, pos)
        }
    }

    /**
     * Only notifies the RecyclerView and does not insert commentItem. Any position from 0 to size
     * is accepted.
     */
    fun addItem(commentItem: StoryCommentItem, position: Int) {
        if (position < 0 || position > comments.size)
            return
        notifyItemInserted(position)
        // Click lambdas capture their position when bound, so rows after the insert point must be
        // rebound. Example: size 5 after insert at 2 calls notifyItemRangeChanged(2, 3), which
        // rebinds rows 2 to 4. An insert at the last index skips this.
        if (position != comments.size - 1) {
            notifyItemRangeChanged(position, comments.size - position)
        }
        updateEmptyView()
    }

    fun getItem(position: Int): StoryCommentItem? {
        if (position < 0 || position >= comments.size)
            return null
        return comments[position]
    }

    override fun getItemCount() = comments.size

    /**
     * onCreateViewHolder reads this value: TYPE_COMMENT's value picks the comment layout and every
     * other value picks the reply layout.
     */
    override fun getItemViewType(position: Int) = comments[position].commentType.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val commentItem = comments[position]
        val isMe = getAppManager().account.accountUid == commentItem.fromUid
        val isStoryUser = getAppManager().account.accountUid == commentItem.storyUid
        // The options menu is offered only to the commenter or the story's owner.
        val canOperate = isMe || isStoryUser
        // This is the position the lambdas below capture. It goes stale if rows shift without a
        // rebind.
        val pos = position

        //顶部评论
        if (commentItem.commentType == CommentType.TYPE_COMMENT) {
            // This cast holds because onCreateViewHolder builds a CommentViewHolder for this view
            // type.
            val commentViewHolder = holder as CommentViewHolder

            val userProfile = commentItem.fromProfile
            // With no fromProfile, the avatar and name are left as the recycled holder last had
            // them.
            userProfile?.let { profile ->
                commentViewHolder.headIcon.loadAvatarUrlOnly(ImageUrlUtils.resolveUrl(profile.headIconUrl))
                commentViewHolder.name.text = profile.nickname
            }

            // The VIP tag is always reset with both flags false.
            commentViewHolder.vipTag.updateVip(false, false)

            with(commentViewHolder) {
                if(commentItem.isAuthor()){
                    ivAuthorIcon.visibility = View.VISIBLE
                }else{
                    // INVISIBLE keeps the icon's space in the layout, so rows line up with or
                    // without it.
                    ivAuthorIcon.visibility = View.INVISIBLE
                }
                headIcon.setOnClickListener { showItem(pos) }
                contentLayout.setOnClickListener { startComment(pos) }
                if (canOperate) {
                    headIcon.setOnLongClickListener { showOptionsMenu(pos) }
                    contentLayout.setOnLongClickListener { showOptionsMenu(pos) }
                } else {
                    // Long-click listeners are cleared explicitly because a recycled holder may
                    // still carry them from an operable row.
                    headIcon.setOnLongClickListener(null)
                    contentLayout.setOnLongClickListener(null)
                }
            }

            val date = CommentTextUtils.formatCommentTime(mContext, commentItem.createTime)
            commentViewHolder.content.setEmojiText(
                    CommentTextUtils.buildReplyText(mContext, null,null, commentItem.content, date, null))
            // The gap above a comment is hidden only for the first row.
            commentViewHolder.topGap.visibility = if (pos == 0) View.GONE else View.VISIBLE
        }
        //二级评论
        else if (commentItem.commentType == CommentType.TYPE_REPLY) {
            val holderReply = holder as ReplyViewHolder
            // Only third-level replies pass the target's nickname. Other replies pass null.
            val replyCommentName = if (commentItem.isThirdLevel()) commentItem.toCommentUNickname else null
            val commentToUid = commentItem.toCommentUid
            val userProfile = commentItem.fromProfile
            userProfile?.let { profile ->
                holderReply.headIcon.loadAvatarUrlOnly(ImageUrlUtils.resolveUrl(profile.headIconUrl))
                holderReply.name.text = profile.nickname
            }

            holderReply.vipTag.updateVip(false, false)

            with(holderReply) {
                if (commentItem.isAuthor()) {
                    ivAuthorIcon.visibility = View.VISIBLE
                } else {
                    ivAuthorIcon.visibility = View.INVISIBLE
                }
                headIcon.setOnClickListener { showItem(pos) }
                contentLayout.setOnClickListener { startComment(pos) }
                content.setOnClickListener { startComment(pos) }
                if (canOperate) {
                    headIcon.setOnLongClickListener { showOptionsMenu(pos) }
                    contentLayout.setOnLongClickListener { showOptionsMenu(pos) }
                    content.setOnLongClickListener { showOptionsMenu(pos) }
                } else {
                    headIcon.setOnLongClickListener(null)
                    contentLayout.setOnLongClickListener(null)
                    content.setOnLongClickListener(null)
                }
            }

            val date = CommentTextUtils.formatCommentTime(mContext, commentItem.createTime)
            // Lets clickable spans inside the built reply text respond to taps.
            holderReply.content.movementMethod = LinkMovementMethod.getInstance()
            holderReply.content.setEmojiText(CommentTextUtils.buildReplyText(mContext, commentToUid, replyCommentName, commentItem.content, date) {
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_COMMENT's value gets the reply layout and ReplyViewHolder.
        return if (viewType == CommentType.TYPE_COMMENT.value) {
            val view = View.inflate(parent.context, R.layout.item_story_comment_item, null)
            CommentViewHolder(view)
        } else {
            val view = View.inflate(parent.context, R.layout.item_story_comment_item_reply, null)
            ReplyViewHolder(view)
        }
    }

    fun setCommentListener(commentListener: OnCommentListener) {
        this.commentListener = commentListener
    }

    fun setEmptyView(emptyView: View) {
        mEmptyView = emptyView
        // The icon and text views are looked up once here, and updateEmptyView reuses them.
        mCommentEmptyIconView = emptyView.findViewById(R.id.vs_comment_emptyview_icon)
        mCommentEmptyTextView = emptyView.findViewById(R.id.vs_comment_emptyview_text)
    }

    /**
     * Visibility depends only on itemCount. The error flag only picks the icon and text. Calling
     * with the default false resets the view to the empty state after an earlier error.
     */
    fun updateEmptyView(error: Boolean = false) {
        mEmptyView?.run {
            if (itemCount > 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            if (error) {
                mCommentEmptyIconView?.setImageResource(drawable.icon_comment_state_err)
                mCommentEmptyTextView?.setText(R.string.story_comment_dialog_load_fail)
            } else {
                mCommentEmptyIconView?.setImageResource(drawable.icon_load_state_empty_comment)
                mCommentEmptyTextView?.setText(R.string.story_comment_dialog_load_empty)
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row, then refreshes the empty view for the new
     * count.
     */
    fun updateItems(comments : List<StoryCommentItem>) {
        this.comments = comments
        notifyDataSetChanged()
        updateEmptyView()
    }

}
