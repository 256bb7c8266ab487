/*
 * Wraps the newest feed's paging items so the pager's newest tab draws them through the shared
 * TopicGridView with the same view model.
 */
package com.jaltabex.lxy.story.topic

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.jaltabex.lxy.story.data.StoryCardData

/**
 * 滑动模式的分页内容： 最新
 */
class TopicPagerNewestContent(
    private val vm: StoryTopicVM,
    private val newestPagingItems: LazyPagingItems<StoryCardData>
) {

    @Composable
    fun Content() {
        TopicGridView(vm, newestPagingItems)
    }
}
