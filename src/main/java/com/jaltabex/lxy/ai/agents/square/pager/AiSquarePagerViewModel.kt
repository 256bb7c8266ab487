/*
 * Serves one tab of the AI square feed as a paged list. Every load, paging and cache query reads
 * the tab key from the argument Bundle and hands it to AiSquareCacheManager, so screens with the
 * same key share one cache. The like and make-same actions call the network. The event handlers
 * re-post the current cached list to _items.
 */
package com.jaltabex.lxy.ai.agents.square.pager

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListViewModel
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.manager.AiSquareCacheManager
import com.jaltabex.lxy.api.ai.apiAiAgentContentMakeSame
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentMakeSame
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiSquarePagerViewModel : ArtworkListViewModel() {

    companion object {
        /**
         * Bundle key for the tab key. When it is absent, every override returns null, or false for
         * hasMoreItems.
         */
        const val ARG_TAB_KEY = "arg_tab_key"
    }

    override suspend fun refreshPagerItems(args: Bundle): List<AgentFeed>? {
        val key = args.getString(ARG_TAB_KEY) ?: return null
        return AiSquareCacheManager.refreshPagerItems(key)
    }

    override suspend fun fetchMorePagerItems(args: Bundle): List<AgentFeed>? {
        val key = args.getString(ARG_TAB_KEY) ?: return null
        return AiSquareCacheManager.fetchMorePagerItems(key)
    }

    override fun hasMoreItems(args: Bundle): Boolean {
        val key = args.getString(ARG_TAB_KEY) ?: return false
        return AiSquareCacheManager.hasMoreItems(key)
    }

    override fun getCachedPagerItems(args: Bundle): List<AgentFeed>? {
        val key = args.getString(ARG_TAB_KEY) ?: return null
        return AiSquareCacheManager.getCachedPagerItems(key)
    }

    /**
     * Runs on the IO dispatcher. If the request reports an error, its message is posted as a
     * toast, with a default text when the message is empty.
     */
    fun doLikeOrUnLike(item: IArtworkItem) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AiSquareCacheManager.requestLikeOrUnLike(item) { errMsg ->
                    _toast.postValue(errMsg.ifEmpty { "发送失败" })
                }
                // The click event is logged only when likeState reads 0 here, which is after
                // requestLikeOrUnLike has been called.
                if (item.likeState == 0) {
                    appManager.monitor.event.onClick(EventId.KX_AITOOLS_CREATIVE_LIKEBTN_CLICK, mapOf("agent_id" to item.agentId))
                }
            }
        }
    }

    /**
     * Does nothing unless the item is an AgentFeed with agentInfo. It opens the chat screen first,
     * then reports the make-same request in the background.
     */
    fun doSameStyle(context: Context, item: IArtworkItem) {
        if (item is AgentFeed) {
            val agent = item.agentInfo ?: return
            AgentChatterActivity.launch(context, agent, 1, item.userPrompt)
            viewModelScope.launch {
                // runCatching swallows any network failure, so a failed report never affects the
                // navigation that already happened.
                runCatching {
                    val http = appManager.network.gateway
                    val httpApi = apiAiAgentContentMakeSame()
                    httpApi.model.contentId = item.id
                    ioGet {
                        http.request(httpApi, ApiAiAgentContentMakeSame.Response.Data::class)
                    }
                }
            }
        }
    }

    fun onLikeStatusChanged(args: Bundle, feedId: String) {
        // 检查当前列表是否包含该 item，只有包含才需要更新
        viewModelScope.launch {
            val currentItems = getCachedPagerItems(args) ?: return@launch
            // Re-posts only when this tab's cached list holds the changed feed id. The list is
            // passed with false, while the other handlers pass true.
            val feed = currentItems.firstOrNull { it.id == feedId }
            if (feed != null) {
                _items.postValue(Pair(currentItems, false))
            }
        }
    }

    fun onAgentFeedSharedEvent(args: Bundle) {
        viewModelScope.launch {
            val currentItems = getCachedPagerItems(args) ?: return@launch
            _items.postValue(Pair(currentItems, true))
        }
    }

    /**
     * 检查缓存列表是否已变化，有变化则刷新列表
     */
    fun checkItemPinned(args: Bundle, size: Int) {
        viewModelScope.launch {
            val newItems = getCachedPagerItems(args)
            // Compares sizes only. For example, if the caller shows 20 items and the cache now
            // holds 21, the list is re-posted. A change that keeps the count the same is not
            // picked up.
            if (newItems != null && newItems.size != size) {
                _items.postValue(Pair(newItems, true))
            }
        }
    }


}
