/*
 * Shows one summary row for received likes: up to three avatar URLs go to the header widget, and
 * the like count is drawn in a highlight colour within the text.
 */
package com.jaltabex.lxy.ai.agents.square.holder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.databinding.ListItemSquareNotifyLikedBinding
import com.jaltabex.lxy.ai.agents.db.LocalAgentNotice
import com.jaltabex.lxy.uikit.R

class LikeNotifyViewHolder(
    private val binding: ListItemSquareNotifyLikedBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(likes: List<LocalAgentNotice>) {
        binding.headers.setIconUrls(likes.take(3).map { it.headUrl })
        val count = likes.size.toString()
        val likeText = SpannableString("你收到${count}个点赞")
        // The fixed prefix before the count is three characters, so the span starts at index 3 and
        // covers just the digits; for 12 likes the count is "12" and the span is 3 to 5.
        likeText.setSpan(
            ForegroundColorSpan(binding.root.resources.getColor(R.color.new_ui_color_B1)),
            3,
            count.length + 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.likeCount.text = likeText
    }
}
