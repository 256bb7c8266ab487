/*
 * Displays follow notifications in a RecyclerView list, showing each follower with a follow-back
 * or mutual button. Taps on the row, avatar or name go to onItemClick. Button taps go to
 * onFollowClick together with the row's adapter position. The button is hidden and given no
 * listener when the notice's user is the signed-in user. DiffCallback supplies no change payload,
 * so any content change rebinds the whole row.
 */
package com.jaltabex.lxy.stroll.notice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollNoticeFollowBinding
import com.jaltabex.lxy.stroll.notice.model.FollowNoticeItem
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import com.jaltabex.lxy.stroll.widget.FollowButton2
import unnamed.ImageLoader2

/**
 * 关注通知适配器
 */
class FollowNoticeAdapter(
    private val onItemClick: (FollowNoticeItem) -> Unit,
    private val onFollowClick: (FollowNoticeItem, Int) -> Unit
) : ListAdapter<FollowNoticeItem, FollowNoticeAdapter.ViewHolder>(DiffCallback()) {

    inner class ViewHolder(
        private val binding: ItemStrollNoticeFollowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FollowNoticeItem) {
            // Compares the notice's user with the current app user; a match hides the follow
            // button and removes its listener further down.
            val isSelf = item.userUid == getAppManager().user.uid
            binding.apply {
                // 加载用户头像
                ImageLoader2.with(root.context).load(item.userAvatar).circleCrop()
                    .placeholder(R.drawable.ic_default_portrait).into(ivAvatar)

                // 用户名
                tvUsername.text = formatDisplayName(item.userName)

                tvAction.text = "开始关注你"

                // 时间
                tvTime.text = formatTime(item.timestamp)

                // 关注按钮状态
                btnFollow.followState = (
                    if (item.followType == 1 ||
                        item.followType == 3
                    ) {
                        // A followType of 1 or 3 shows the mutual state; any other value, such as
                        // 0 or 2, shows follow back.
                        FollowButton2.FollowState.MUTUAL
                    } else {
                        FollowButton2.FollowState.FOLLOW_BACK
                    }
                )

                // INVISIBLE rather than GONE keeps the button's space, so the other views in the
                // row do not shift.
                btnFollow.visibility = if (isSelf) View.INVISIBLE else View.VISIBLE

                // 点击事件
                root.setOnClickListener { onItemClick(item) }
                ivAvatar.setOnClickListener { onItemClick(item) }
                tvUsername.setOnClickListener { onItemClick(item) }
                // Gets a null listener on the user's own row; otherwise a tap reports the item and
                // the position read when the tap happens.
                btnFollow.setOnFollowClickListener(
                    if (isSelf) null else {
                        { state ->
                            onFollowClick(item, reportPosition)
                        }
                    }
                )
            }
        }

        private fun formatTime(timestamp: Long): String = timestamp.toStrollTimeFormat()

        /**
         * Computed on each read. It uses absoluteAdapterPosition when the holder has no binding
         * position, clamped so that NO_POSITION (-1) becomes 0.
         */
        private val reportPosition: Int
            get() = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?: absoluteAdapterPosition.coerceAtLeast(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemStrollNoticeFollowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Rows match by id; since getChangePayload is not overridden, a changed item is rebound
     * through bind.
     */
    class DiffCallback : DiffUtil.ItemCallback<FollowNoticeItem>() {
        override fun areItemsTheSame(oldItem: FollowNoticeItem, newItem: FollowNoticeItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FollowNoticeItem, newItem: FollowNoticeItem): Boolean {
            return oldItem == newItem
        }
    }
}
