/*
 * Binds one grid cell by loading the story's first media URL into the thumbnail and showing the
 * playing badge only for the playing story.
 */
package com.jaltabex.lxy.story.user.sheet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.databinding.LayoutItemUserStoryGridBinding
import unnamed.ImageLoader2

class StoryCardGridViewHolder(private val binding: LayoutItemUserStoryGridBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(story: StoryCardData, isPlaying: Boolean) {
        // The downsample strategy keeps the decoded image no larger than the size it is requested
        // at.
        ImageLoader2.with(binding.root.context)
            .load(story.firstMedia?.url)
            .downsample(DownsampleStrategy.AT_MOST)
            .into(binding.thumb)
        // GONE rather than INVISIBLE, so cards that are not playing reserve no space for the
        // badge.
        binding.playing.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }
}
