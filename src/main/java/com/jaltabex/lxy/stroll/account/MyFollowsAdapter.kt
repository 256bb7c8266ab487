/*
 * Shows followed users as RecyclerView rows, diffed by user id. Each bound row loads the avatar
 * and derives the follow button state from the two follow flags. It hides the button on the
 * signed-in user's own row. A row tap reports a click event, then opens the profile screen. Follow
 * button taps go back to the caller with the row's position at tap time.
 */
package com.jaltabex.lxy.stroll.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.ItemStrollMyFollowBinding
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.widget.FollowButton2
import unnamed.ImageLoader2

/**
 * 我关注的人列表适配器
 */
class MyFollowsAdapter(
    private val trackingSource: String,
    private val onFollowClick: (FollowItem, Int) -> Unit
) : ListAdapter<FollowItem, MyFollowsAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Rows match by user id and are rebound when equals reports any difference between the old and
     * new item.
     */
    class DiffCallback : DiffUtil.ItemCallback<FollowItem>() {
        override fun areItemsTheSame(oldItem: FollowItem, newItem: FollowItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FollowItem, newItem: FollowItem): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(private val binding: ItemStrollMyFollowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The position is read when the tap happens, not at bind time, so it reflects inserts and
         * removals since binding. If the binding position is unavailable, the absolute position is
         * used, never below 0.
         */
        private fun getReportPosition(): Int {
            val pos = bindingAdapterPosition
            return if (pos != RecyclerView.NO_POSITION) pos else absoluteAdapterPosition.coerceAtLeast(0)
        }

        fun bind(item: FollowItem) {
            binding.apply {
                // Compared with the signed-in user's uid to suppress follow actions on the user's
                // own row.
                val isCurrentUser = item.id == getAppManager().user.uid

                // 昵称
                tvNickname.text = formatDisplayName(item.nickname)

                 // With no avatar URL, the view is emptied so a recycled row does not keep the
                 // previous user's picture.
                 if (item.avatarUrl.isNotEmpty()) {
                     ImageLoader2.with(root.context)
                         .load(item.avatarUrl)
                         .circleCrop()
                         .into(ivAvatar)
                } else {
                    // Cancels a load still pending from the row's previous user before clearing.
                    ImageLoader2.with(root.context).clear(ivAvatar)
                    ivAvatar.setImageDrawable(null)
                }

                // Order matters: both flags give MUTUAL before the single-flag cases are checked;
                // for example, followed back but not following yields FOLLOW_BACK.
                val followState = when {
                    item.isFollowing && item.isFollowedBack -> FollowButton2.FollowState.MUTUAL
                    item.isFollowedBack -> FollowButton2.FollowState.FOLLOW_BACK
                    item.isFollowing -> FollowButton2.FollowState.FOLLOWING
                    else -> FollowButton2.FollowState.UNFOLLOWED
                }
                btnFollow.followState = followState
                // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
                // same.
                btnFollow.visibility = if (isCurrentUser) View.INVISIBLE else View.VISIBLE
                // The listener is set to null on the user's own row so that a recycled holder
                // drops a listener left from another user. The clicked state argument is ignored.
                btnFollow.setOnFollowClickListener(if (isCurrentUser) null else ({ _: FollowButton2.FollowState ->
                    onFollowClick(item, getReportPosition())
                }))

                // The click is reported with no post id and the adapter's tracking source before
                // the profile screen opens.
                root.setOnClickListener {
                    StrollEventTracker.reportClick(
                        EventId.KX_STROLL_AVATAR_CLICK,
                        StrollEventTracker.buildPostParams(null, item.id, trackingSource)
                    )
                    StrollUserProfileActivity.start(root.context, item.id, item.avatarUrl, item.nickname, trackingSource)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemStrollMyFollowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
