/*
 * Pages one user's story outbox: each load queries the gateway with the uid and a version cursor,
 * parses returned stories into cards, and uses the last card's version as the next key.
 */
package com.jaltabex.lxy.story.card.dialog

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryOutboxQuery
import com.jaltabex.lxy.api.story.apiStoryOutboxQuery
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException

class StoryUserListPagingSource(private val uid: String) : PagingSource<Long, StoryCardData>() {
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, StoryCardData> {
        val stories = mutableListOf<StoryCardData>()
        try {
            // A null key on the first load becomes 0; a page whose last story has version 57 makes
            // the next request send 57.
            val version = params.key ?: 0L
            val network = appManager.network.gateway
            val request = apiStoryOutboxQuery()
            request.model.outboxUid = uid
            request.model.lastVersion = version

            val data = ioGet {
                network.request(request, ApiStoryOutboxQuery.Response.Data::class)
            }

            if (!CollectionUtils.isEmpty(data.model.stories)) {
                data.model.stories!!.forEach {
                    val storyData = StoryDataManager.parseStoryData(it)
                    stories.add(storyData)
                }
            }

            val nextVersion = stories.let {
                // An empty page gives a null next key, which ends paging.
                return@let if (it.isEmpty()) null else it.last().version
            }

            // prevKey is null, so loading only moves forward.
            return LoadResult.Page(stories, null, nextVersion)
        } catch (e: CodesException) {
            // Only CodesException becomes an error result; other exceptions propagate to the
            // caller.
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Long, StoryCardData>): Long {
        // Refresh reloads from version 0, as a first load does.
        return 0
    }
}
