/*
 * Pages one agent's artwork feed from a remote photo-list API for the artwork list base class, and
 * handles like and "make same" actions. Refresh and load-more both go through fetchItems and then
 * update the shared _page cursor and _cache, so getCachedPagerItems returns every item loaded so
 * far. hasMoreItems reads the same cursor. Like changes rewrite the inherited _items list instead
 * of refetching.
 */
package com.jaltabex.lxy.ai.agents.feed

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListViewModel
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.manager.AiSquareCacheManager
import com.jaltabex.lxy.api.ai.apiAiAgentContentMakeSame
import com.jaltabex.lxy.api.ai.apiAiAgentWallPhotoList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentMakeSame
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentWallPhotoList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgentFeedListVM : ArtworkListViewModel() {

    companion object {
        const val ARG_AGENT_ID = "arg_agent_id"
        const val DEFAULT_PAGE = 1L
        const val DEFAULT_PAGE_SIZE = 12L
    }

    // -1 means the last page has been loaded
    private var _page: Long = DEFAULT_PAGE
    /**
     * Holds the loaded feeds in load order: refresh replaces the contents and load-more appends to
     * them.
     */
    private val _cache: MutableList<AgentFeed> = ArrayList()

    private suspend fun fetchItems(
        agentId: String,
        page: Long = DEFAULT_PAGE,
        pageSize: Long = DEFAULT_PAGE_SIZE,
    ): ApiAiAgentWallPhotoList.Response.Data? {
        // Any exception is shown through _toast and turned into null, so callers treat a failure
        // like an empty response and leave _page as it was.
        return try {
            val gateway = appManager.network.gateway
            val api = apiAiAgentWallPhotoList()
            api.model.pageNum = page
            api.model.pageSize = pageSize
            api.model.agentId = agentId

            ioGet { gateway.request(api, ApiAiAgentWallPhotoList.Response.Data::class) }.model
        } catch (e: Exception) {
            _toast.postValue(e.message)
            null
        }
    }

    fun doLikeOrUnLike(item: IArtworkItem) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AiSquareCacheManager.requestLikeOrUnLike(item) { error ->
                    _toast.postValue(error.ifEmpty { "发送失败" })
                }

                // likeState is read after requestLikeOrUnLike has been called, and the click event
                // is logged only when it is 0 at that point.
                if (item.likeState == 0) {
                    appManager.monitor.event.onClick(
                        EventId.KX_AITOOLS_CREATIVE_LIKEBTN_CLICK,
                        mapOf(
                            "agent_id" to (item.agentId)
                        )
                    )
                }
            }
        }
    }

    fun doSameStyle(context: Context, item: IArtworkItem) {
        if (item !is AgentFeed) {
            return
        }
        val agentInfo = item.agentInfo ?: return
        // The chat screen opens before the make-same request is sent and whatever its outcome;
        // runCatching discards any failure.
        AgentChatterActivity.launch(
            context,
            agentInfo,
            1,
            item.userPrompt
        )
        viewModelScope.launch {
            runCatching {
                val gateway = appManager.network.gateway
                val api = apiAiAgentContentMakeSame()
                api.model.contentId = item.id
                ioGet { gateway.request(api, ApiAiAgentContentMakeSame.Response.Data::class) }
            }
        }
    }

    override suspend fun fetchMorePagerItems(args: Bundle): List<AgentFeed>? {
        val agentId = args.getString(ARG_AGENT_ID)
        if (agentId == null) {
            return null
        }
        val data = fetchItems(agentId, _page)
        val items = data?.run {
            // If page 2 loads and is not the last page, _page becomes 3. If it is the last page,
            // _page becomes -1 and hasMoreItems returns false. A null response leaves _page
            // unchanged.
            _page = if (lastPage) -1 else _page + 1
            data.items?.map { it.apiDataToBean() }
        }

        // Null items, from a failed request or a missing list, leave the cache untouched.
        items?.let { _cache.addAll(it) }
        return items
    }

    override fun getCachedPagerItems(args: Bundle): List<AgentFeed>? {
        return _cache
    }

    override fun hasMoreItems(args: Bundle): Boolean {
        // Pages start at 1 and the only negative value is -1, so this is false only after the last
        // page has loaded.
        return _page >= 0
    }

    fun onLikeStatusChanged(feedId: String, likeStatus: Int, likeNum: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val value = _items.value
                value?.first?.let {
                    val newItem = it.map {
                        // Only the item with a matching id is copied with the new counts; all
                        // other items are kept as they are.
                        if (it.id == feedId) it.copy(likeNum = likeNum, likeState = likeStatus) else it
                    }
                    _items.postValue(Pair(newItem, false))
                }
            }
        }
    }

    override suspend fun refreshPagerItems(args: Bundle): List<AgentFeed>? {
        val agentId = args.getString(ARG_AGENT_ID)
        if (agentId == null) {
            return null
        }
        val data = fetchItems(agentId)
        val items = data?.run {
            // Refresh always fetches page 1, so the next cursor is 2, or -1 if page 1 is also the
            // last page.
            _page = if (lastPage) -1 else DEFAULT_PAGE + 1
            data.items?.map { it.apiDataToBean() }
        }
        // The cache is cleared only when new items arrived, so a failed refresh keeps the old
        // list.
        items?.let { _cache.clear(); _cache.addAll(it) }
        return items
    }
}
