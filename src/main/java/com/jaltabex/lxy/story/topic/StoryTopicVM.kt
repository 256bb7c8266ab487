package com.jaltabex.lxy.story.topic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryTopicBean

import kotlinx.coroutines.flow.Flow

class StoryTopicVM : ViewModel() {

    /**
     * Set this before reading hottestData or newestData; both paging sources read its id.
     */
    lateinit var topicBean: StoryTopicBean
    /**
     * Loads 40 items first, then pages of 20 once within 6 items of an edge; this maxSize keeps
     * every loaded page.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 20,
        prefetchDistance = 6,
        enablePlaceholders = true,
        initialLoadSize = 40,
        maxSize = Int.MAX_VALUE
    )
    private val hottestPagingSource by lazy {
        TopicPagingSource(
            "hottest",
            topicBean.id
        )
    }

    val hottestData: Flow<PagingData<StoryCardData>>
        get() = Pager(pagingConfig) { hottestPagingSource }.flow.cachedIn(viewModelScope)
    private val newestPagingSource by lazy {
        TopicPagingSource(
            "newest",
            topicBean.id
        )
    }

    val newestData: Flow<PagingData<StoryCardData>>
        get() = Pager(pagingConfig) { newestPagingSource }.flow.cachedIn(viewModelScope)

    var pageHasChanged = false
}
