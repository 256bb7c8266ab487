/*
 * Defines the shared contract for story page view holders: subclasses must bind a card and refresh
 * comments, while the page selection and window attach/detach hooks default to no-ops that
 * subclasses override as needed.
 */
package com.jaltabex.lxy.story.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.data.StoryCardData

abstract class BaseStoryCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun onBindViewHolder(adapter: StoryPagerAdapter, item: StoryCardData, position: Int)

    abstract fun updateComment(adapter: StoryPagerAdapter, item: StoryCardData);

    open fun onPageSelected(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {

    }

    open fun onPageUnSelected(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {

    }

    open fun onViewAttachedToWindow(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {

    }

    open fun onViewDetachedFromWindow(adapter: StoryPagerAdapter, position: Int) {

    }


}
