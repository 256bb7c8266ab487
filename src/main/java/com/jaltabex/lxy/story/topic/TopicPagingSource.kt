/*
 * Pages a topic's stories for one sort type and topic id using a version cursor. Each load sends
 * the key as lastVersion, parses every returned story through StoryDataManager, and passes the
 * last item's version on as the next key. Paging runs forward only. A CodesException becomes an
 * error result, while any other exception propagates.
 */
package com.jaltabex.lxy.story.topic

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiTopicStoryQuery
import com.jaltabex.lxy.api.story.apiTopicStoryQuery
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException

/**
 * 话题故事分页数据源。
 */
class TopicPagingSource(
    private val type: String,
    private val id: Long
) : PagingSource<Long, StoryCardData>() {
    /**
     * Refresh ignores the anchor position and always restarts from key 0.
     */
    override fun getRefreshKey(state: PagingState<Long, StoryCardData>): Long = 0

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, StoryCardData> {
        try {
            val items = mutableListOf<StoryCardData>()
            // The first load has no key, so 0 is sent as lastVersion.
            val key = params.key ?: 0L
            val gateway = getAppManager().network.gateway
            val api = apiTopicStoryQuery()
            api.model.lastVersion = key
            api.model.sortType = type
            api.model.topicId = id
            // Request runs on the IO dispatcher
            val response = ioGet { gateway.request(api, ApiTopicStoryQuery.Response.Data::class) }
            val data = response.model
            if (!data.stories.isNullOrEmpty()) {
                data.stories!!.forEach { story ->
                    items += StoryDataManager.parseStoryData(story)
                }
            }
            // There is no previous page. An empty result ends paging. For example, if the last
            // parsed item has version 98, the next request sends lastVersion=98.
            return LoadResult.Page(
                data = items,
                prevKey = null,
                nextKey = if (items.isEmpty()) null else items.last().version
            )
        } catch (e: CodesException) {
            return LoadResult.Error(e)
        }
    }
}
