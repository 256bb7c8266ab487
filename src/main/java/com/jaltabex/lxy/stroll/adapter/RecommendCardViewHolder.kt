/*
 * Fills one recommended friend card with the avatar, the formatted name and the tag (empty when
 * null). It also sets up a follow button that shows the follow state and passes the card to the
 * adapter's callback. The avatar is loaded by looking up Glide's with, load and into methods at
 * run time. Any exception there shows a gray color instead.
 */
package com.jaltabex.lxy.stroll.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltabex.lxy.stroll.databinding.ItemStrollRecommendCardBinding
import com.jaltabex.lxy.stroll.model.RecommendFriendCard
import com.jaltabex.lxy.stroll.util.formatDisplayName

class RecommendCardViewHolder(
    private val binding: ItemStrollRecommendCardBinding,
    private val onActionClick: (RecommendFriendCard) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(card: RecommendFriendCard) {
        loadAvatar(card.headIconUrl)
        binding.userName.text = formatDisplayName(card.userName)
        binding.tagText.text = card.tag.orEmpty()
        binding.actionButton.setFollowing(card.isFollowed)
        binding.actionButton.setOnFollowClickListener {
            onActionClick(card)
        }
    }

    private fun loadAvatar(url: String) {
        if (url.isNotEmpty()) {
            // Load the image through reflective Glide calls
            try {
                val glideClass = Glide::class.java
                val withMethod = glideClass.getMethod("with", Context::class.java)
                val requestManager = withMethod.invoke(null, binding.root.context)
                // load and into are looked up on the runtime class of each returned object, so
                // they are found on whatever request types Glide hands back.
                val loadMethod = requestManager.javaClass.getMethod("load", String::class.java)
                val requestBuilder = loadMethod.invoke(requestManager, url)
                val intoMethod = requestBuilder.javaClass.getMethod("into", ImageView::class.java)
                intoMethod.invoke(requestBuilder, binding.avatar)
            } catch (e: Exception) {
                // Loading failed, use placeholder
                binding.avatar.setImageResource(android.R.color.darker_gray)
            }
        } else {
            // Clearing cancels a load still running on a recycled view, so it cannot later
            // overwrite the gray placeholder set next.
            Glide.with(binding.root.context).clear(binding.avatar)
            binding.avatar.setImageResource(android.R.color.darker_gray)
        }
    }
}
