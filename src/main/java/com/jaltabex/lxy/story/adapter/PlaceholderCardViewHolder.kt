/*
 * View holder that binds nothing: both required callbacks are empty and every other hook keeps the
 * base class no-op.
 */
package com.jaltabex.lxy.story.adapter

import android.view.View
import com.jaltabex.lxy.story.data.StoryCardData

class PlaceholderCardViewHolder(itemView: View) : BaseStoryCardViewHolder(itemView) {
    override fun onBindViewHolder(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {

    }

    override fun updateComment(adapter: StoryPagerAdapter, item: StoryCardData) {
    }

}
