/*
 * Renders one grid cell for a paged story card. Tapping it reports a story-click event with the
 * topic id and the cell index, then opens that story's detail screen. This repeats what
 * StoryTopicVM.onItemClick does, but inline.
 */
package com.jaltabex.lxy.story.topic

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.detail.StoryDetailActivity

class TopicGridItemContent(
    private val pagingItems: LazyPagingItems<StoryCardData>,
    private val vm: StoryTopicVM,
    private val context: Context
) {

    @Composable
    fun LazyGridItemScope.Item(index: Int) {
        // Reading by index also tells Paging which position is on screen, which can start loading
        // the next page.
        val item = pagingItems[index]!!

        TopicItemView(
            cardData = item,
            onCardClick = {
                getAppManager().monitor.event
                    .onEvent(
                        EventId.KX_STORY_TOPIC_INFO_STORY_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            "topic_id" to vm.topicBean.id,
                            "pos" to index
                        )
                    )
                StoryDetailActivity.actionStart(
                    context,
                    item.uid ?: "",
                    item.storyId ?: 0L,
                    StoryFromType.StoryDetailForTopicList,
                    null
                )
            }
        )
    }
}
