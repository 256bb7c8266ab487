/*
 * Renders the single header row of a comment list: the post's author, time, province, place name,
 * text and avatar, the comment section title, and a follow button. The adapter keeps the current
 * PostItem and title in mutable fields. updatePostItem and updateCommentTitle replace them and
 * refresh position 0, which rebinds through onBindViewHolder into HeaderViewHolder.bind. Bind
 * compares the post uid with the signed-in user's uid to pick the time format and decide whether
 * the follow button shows. Avatar, name and follow taps go out through the optional callbacks
 * given at construction.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentPostHeaderBinding
import com.jaltabex.lxy.stroll.detail.StrollPostMetaDisplayHelper
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.util.PostContentLinkMovementMethod
import com.jaltabex.lxy.stroll.util.StrollContentUrlHighlighter
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.applyStrollEmoji
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.toStrollMineTimeFormat
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import unnamed.ImageLoader2

internal class StrollCommentHeaderAdapter(
    private var postItem: PostItem,
    private var commentTitleText: String = "评论",
    private val trackingPosition: Int? = null,
    private val trackingCategory: String? = null,
    private val onAvatarClick: ((PostItem) -> Unit)? = null,
    private val onFollowClick: ((PostItem) -> Unit)? = null
) : RecyclerView.Adapter<StrollCommentHeaderAdapter.HeaderViewHolder>() {

    /**
     * There is always exactly one row, so position 0 is the only index the update methods need to
     * refresh.
     */
    override fun getItemCount(): Int = 1

    fun updateCommentTitle(commentTitleText: String) {
        this.commentTitleText = commentTitleText
        notifyItemChanged(0)
    }

    fun updatePostItem(postItem: PostItem) {
        this.postItem = postItem
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val binding = ItemStrollCommentPostHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind(postItem)
    }

    internal inner class HeaderViewHolder(
        private val binding: ItemStrollCommentPostHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(postItem: PostItem) {
            binding.postUserNameText.setText(formatDisplayName(postItem.user.nickname))
            // An own post uses the mine time format, and bindFollowState repeats the same uid
            // check to hide the follow button.
            val isOwnPost = postItem.uid == appManager.user.uid
            binding.postTimeText.setText(
                if (isOwnPost) {
                    postItem.createTime.toStrollMineTimeFormat()
                } else {
                    postItem.createTime.toStrollTimeFormat()
                }
            )
            val provinceDisplayText = StrollPostMetaDisplayHelper.resolveProvinceText(postItem.province)
            // A null display text hides the view, and the text is reset to empty so a reused
            // holder does not keep the previous post's value; the place row below follows the same
            // rule.
            binding.provinceText.setVisibility(if (provinceDisplayText != null) View.VISIBLE else View.GONE)
            binding.provinceText.setText(provinceDisplayText ?: "")
            val poiDisplayText = StrollCommentHeaderPoiDisplayHelper.resolvePoiDisplayText(postItem.poiName)
            binding.poiNameText.setVisibility(if (poiDisplayText != null) View.VISIBLE else View.GONE)
            binding.poiNameText.setText(poiDisplayText ?: "")
            binding.commentTitleText.setText(commentTitleText)
            // Blank content, including whitespace only, hides the text view; otherwise the
            // movement method is set before the spanned text is assigned.
            if (postItem.content.isBlank()) {
                binding.postContentText.setVisibility(View.GONE)
            } else {
                binding.postContentText.setVisibility(View.VISIBLE)
                binding.postContentText.movementMethod = PostContentLinkMovementMethod
                binding.postContentText.text = buildContentText(postItem.content)
            }
            ImageLoader2.with(binding.root.context)
                .load(postItem.user.headIconUrl)
                .placeholder(R.drawable.ic_default_portrait)
                .into(binding.avatarView)
            // Listeners are set on every bind so they capture the post now shown, not one from an
            // earlier bind of this holder.
            binding.avatarView.setOnClickListener {
                onAvatarClick?.invoke(postItem)
            }
            binding.postUserNameText.setOnClickListener {
                onAvatarClick?.invoke(postItem)
            }
            bindFollowState(postItem)
        }

        private fun bindFollowState(postItem: PostItem) {
            val isOwnPost = postItem.uid == appManager.user.uid
            binding.followButton.visibility = if (isOwnPost) View.GONE else View.VISIBLE
            // On own posts the follow listener is cleared before returning, so a reused holder
            // cannot fire a follow for this post.
            if (isOwnPost) {
                binding.followButton.setOnFollowClickListener(null)
                return
            }
            binding.followButton.setFollowing(postItem.isFollowed)
            binding.followButton.setClickEnabled(true)
            // The event is reported before the callback runs, so it reads isFollowed as bound,
            // before any change the callback makes.
            binding.followButton.setOnFollowClickListener {
                reportFollowClick(postItem)
                onFollowClick?.invoke(postItem)
            }
        }

        /**
         * URLs are highlighted first, then hashtags are colored, and emoji handling produces the
         * returned text.
         */
        private fun buildContentText(content: String): SpannableString {
            val spannableString = SpannableString(content)
            StrollContentUrlHighlighter.highlightUrls(spannableString, content)
            // Matches '#' plus 1 to 20 characters that are neither whitespace nor '#', followed by
            // whitespace or the end of the text; the span includes the '#'. In "hi #walk now" the
            // match range is 3..7, so the span covers 3 up to 8; a 21-character tag is not colored
            // at all.
            Regex("#([^\\s#]{1,20})(?=\\s|$)").findAll(content).forEach { matchResult ->
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#5570B8")),
                    matchResult.range.first,
                    matchResult.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString.applyStrollEmoji(binding.root.context)
        }

        /**
         * Tags the event with the fixed source "detail_pop_up" and the optional position and
         * category from the constructor; action_type is derived from isFollowed as it was before
         * the toggle.
         */
        private fun reportFollowClick(postItem: PostItem) {
            StrollEventTracker.reportClick(
                EventId.KX_STROLL_USER_FOLLOW_CLICK,
                StrollEventTracker.buildPostParams(
                    postItem,
                    "detail_pop_up",
                    trackingPosition,
                    trackingCategory,
                    mapOf(
                        "action_type" to StrollEventTracker.getActionTypeAfterToggle(postItem.isFollowed)
                    )
                )
            )
        }
    }
}
