/*
 * Holds one topic's screen state: two paged story-card feeds, hottest and newest, each backed by a
 * TopicPagingSource keyed by the topic id and cached in viewModelScope. It also holds the
 * page-change flag that the sort collector latches and the card-click handler. topicBean must be
 * assigned before either feed or the click handler is used.
 */
package com.jaltabex.lxy.story.topic

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.detail.StoryDetailActivity
import com.jaltabex.lxy.story.data.StoryTopicBean

import kotlinx.coroutines.flow.Flow

class StoryTopicVM : ViewModel() {

    /**
     * Reading this before it is assigned throws, because it is lateinit.
     */
    lateinit var topicBean: StoryTopicBean
    /**
     * Loads 40 items first, then pages of 20, and fetches more when 6 items remain; with an
     * unbounded maxSize, pages are never dropped.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 20,
        prefetchDistance = 6,
        enablePlaceholders = true,
        initialLoadSize = 40,
        maxSize = Int.MAX_VALUE
    )
    private val hottestPagingSource get() = run {
        TopicPagingSource(
            "hottest",
            topicBean.id
        )
    }

    /**
     * Each read builds a new Pager and a separately cached flow, so two reads give two independent
     * loads.
     */
    val hottestData: Flow<PagingData<StoryCardData>>
        get() = Pager(pagingConfig) { hottestPagingSource }.flow.cachedIn(viewModelScope)
    private val newestPagingSource get() = run {
        TopicPagingSource(
            "newest",
            topicBean.id
        )
    }

    val newestData: Flow<PagingData<StoryCardData>>
        get() = Pager(pagingConfig) { newestPagingSource }.flow.cachedIn(viewModelScope)

    /**
     * Set by StoryTopicInfoSortCollector once the pager leaves page 0; nothing here resets it.
     */
    var pageHasChanged = false

    /**
     * A click on the story at grid position pos: logs the topic id and position, then opens the
     * story detail.
     */
    fun onItemClick(context: Context, data: StoryCardData, pos: Int) {
        appManager.monitor.event.onEvent(
            EventId.KX_STORY_TOPIC_INFO_STORY_CLICK,
            EventReportType.CLICK,
            mapOf(
                "topic_id" to topicBean.id,
                "pos" to pos
            )
        )
        // A missing uid or storyId is passed as an empty string or 0.
        StoryDetailActivity.actionStart(
            context,
            data.uid ?: "",
            data.storyId ?: 0L,
            StoryFromType.StoryDetailForTopicList,
            null
        )
    }
}
