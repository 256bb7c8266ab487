/*
 * Fills one notice row with the avatar, nickname, formatted time, the praise or comment line and a
 * thumbnail, all set again on every bind from the given AgentFeedNotice.
 */
package com.jaltabex.lxy.ai.agents.notice

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentFeedNotice
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentNoticeBinding
import com.jaltabex.lxy.utils.TimeFormatUtil
import unnamed.ImageLoader2

/**
 * 点赞通知列表项
 */
class AgentFeedPraiseItemViewHolder(val binding: ListItemAgentNoticeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindData(item: AgentFeedNotice) {
        /** 头像 */
        binding.favAvatar.loadAvatarUrlOnly(item.headIconUrl)
        /** 昵称 */
        binding.nickText.text = item.nickname
        /** 时间 */
        binding.timeText.text = TimeFormatUtil.formatSmartDate(item.timeStamp)

        /** 类型 1 为点赞：点赞文案+点赞图标；否则显示评论内容 */
        if (item.type == 1) {
            // This is fixed text, so a praise notice never shows its own commentText.
            binding.commentText.text = "赞了你的图片"
            binding.commentText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_agent_notice_praise, 0, 0, 0
            )
        } else {
            binding.commentText.text = item.commentText
            // Holders are recycled, so the drawable must be cleared here; otherwise a praise icon
            // could stay on a comment row.
            binding.commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        /** 缩略图 */
        ImageLoader2.request(itemView.context)
            .load(item.contentThumbUrl)
            .into(binding.thumbnail)
    }
}
