/*
 * Shows the deleted-card layout without binding any data; both required callbacks are empty and
 * the page and window hooks stay as inherited no-ops.
 */
package com.jaltabex.lxy.story.adapter

import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.databinding.LayoutStoryDeletedPageItemBinding

class StoryDeletedCardViewHolder(binding: LayoutStoryDeletedPageItemBinding) :
    BaseStoryCardViewHolder(binding.root) {
    override fun onBindViewHolder(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {

    }

    override fun updateComment(adapter: StoryPagerAdapter, item: StoryCardData) {
    }

}
