/*
 * Loads shared agent feeds page by page through a version cursor, keeps them in a local cache, and
 * handles like, make-same and like-status updates for them. refreshPagerItems and
 * fetchMorePagerItems both go through fetchItems: refresh starts at DEFAULT_VERSION and replaces
 * the cache, while load-more continues from _lastVersion and appends. Each successful response
 * stores nextVersion as the new cursor, and hasMoreItems keeps paging open while it is
 * non-negative. Request failures surface through _toast and leave the cache unchanged.
 */
package com.jaltabex.lxy.ai.agents.artwork.mine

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
import com.jaltabex.lxy.api.ai.apiAiAgentShareList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentMakeSame
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentShareList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我发布的：
 */
class MinePublicArtworkVM: ArtworkListViewModel() {

    companion object {
        /**
         * Cursor for the first page; refresh always requests with it, and fetchItems defaults to
         * it.
         */
        const val DEFAULT_VERSION = 0L
    }

    /**
     * Returns the data for the page after version, or null when the request throws; the exception
     * message goes to _toast instead of propagating, so callers treat null as failure.
     */
    private suspend fun fetchItems(version: Long = DEFAULT_VERSION): ApiAiAgentShareList.Response.Data? {
        try {
            val api = appManager.network.gateway
            apiAiAgentShareList().let {
                it.model.version = version
                return ioGet { api.request(it, ApiAiAgentShareList.Response.Data::class) }.model
            }
        } catch (err: Exception) {
            _toast.postValue(err.message)
        }
        return null
    }

    fun doLikeOrUnLike(item: IArtworkItem) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AiSquareCacheManager.requestLikeOrUnLike(item, {
                    // An empty error message from the cache manager is replaced by a generic
                    // failure text.
                    _toast.postValue(if (it.isEmpty()) "发送失败" else it)
                })
                // Read after requestLikeOrUnLike returns, so the click event is reported only when
                // likeState is 0 at that point.
                if (item.likeState == 0) {
                    appManager.monitor.event.onClick(EventId.KX_AITOOLS_CREATIVE_LIKEBTN_CLICK, mapOf("agent_id" to item.agentId))
                }
            }
        }
    }

    fun doSameStyle(context: Context, item: IArtworkItem) {
        if (item is AgentFeed) {
            val oldAgent = item.agentInfo ?: return
            // The chat screen opens before the make-same request, and runCatching drops any
            // failure of that request, so the user is neither blocked nor notified by it.
            AgentChatterActivity.launch(context, oldAgent, 1, item.userPrompt)
            viewModelScope.launch {
                runCatching {
                    val api = appManager.network.gateway
                    apiAiAgentContentMakeSame().let {
                        it.model.contentId = item.id
                        ioGet { api.request(it, ApiAiAgentContentMakeSame.Response.Data::class) }
                    }
                }
            }
        }
    }

    /**
     * Paging cursor: a negative value means no more pages, e.g. nextVersion -1 makes hasMoreItems
     * return false.
     */
    private var _lastVersion = DEFAULT_VERSION
    private var _cache = mutableListOf<AgentFeed>()

    override suspend fun fetchMorePagerItems(args: Bundle): List<AgentFeed>? {
        return fetchItems(_lastVersion)?.let {
            // The cursor advances even when the page carries a null list; on failure it stays put,
            // so the same page is requested again.
            _lastVersion = it.nextVersion
            it.list?.map { content -> content.apiDataToBean() }?.also(_cache::addAll)
        }
    }

    override fun getCachedPagerItems(args: Bundle): List<AgentFeed> {
        // Returns the live mutable list, so later refreshes and load-mores change what callers
        // hold.
        return _cache
    }

    override fun hasMoreItems(args: Bundle): Boolean {
        return _lastVersion >= 0
    }


    fun onLikeStatusChanged(feedId: String, likeStatus: Int, likeNum: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Rebuilds the current list, replacing only the item with a matching id by a copy
                // with the new like fields; _cache keeps the earlier objects.
                _items.value?.first?.map {
                    it as AgentFeed
                    if (it.id == feedId) it.copy(likeState = likeStatus, likeNum = likeNum) else it
                }?.let {
                    _items.postValue(Pair(it, false))
                }
            }
        }
    }

    override suspend fun refreshPagerItems(args: Bundle): List<AgentFeed>? {
        // Reset before the call. A failed refresh restores the previous cursor, so the next
        // load-more continues after the retained items.
        val previousVersion = _lastVersion
        _lastVersion = DEFAULT_VERSION
        return fetchItems()?.let {
            _lastVersion = it.nextVersion
            it.list?.map { content -> content.apiDataToBean() }?.also { items ->
                _cache.apply {
                    clear()
                    addAll(items)
                }
            }
        } ?: run {
            // Also reached when the request succeeds with a null list, which rolls back the
            // nextVersion set above: previous 40, next 60, list null ends at 40.
            _lastVersion = previousVersion
            null
        }
    }

}
