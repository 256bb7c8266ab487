/*
 * Pages through the user's liked artworks with a version cursor. fetchItems requests one page from
 * the gateway for a given version. fetchMorePagerItems continues from the stored cursor and
 * appends to the cache, while refreshPagerItems restarts at DEFAULT_VERSION and replaces the
 * cache. Both methods share _version and _cache, and hasMoreItems reads _version. Like and
 * make-same actions are handed to other components, and onLikeStatusChanged patches the like
 * fields in the shown list.
 */
package com.jaltabex.lxy.ai.agents.artwork.liked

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
import com.jaltabex.lxy.api.ai.apiAiAgentLikeList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentMakeSame
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentLikeList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我喜欢的作品Model
 */
class LikedArtworkViewModel : ArtworkListViewModel() {

    /**
     * Cursor sent as the version of the next request and overwritten by each response's
     * nextVersion; a negative value ends paging, e.g. nextVersion -1 makes hasMoreItems false.
     */
    private var _version: Long = DEFAULT_VERSION
    /**
     * 已加载的分页数据缓存
     */
    private val _cache: MutableList<AgentFeed> = mutableListOf()

    /**
     * Any exception is caught, its message is posted as a toast and null is returned, so callers
     * treat null as a failed request.
     */
    private suspend fun fetchItems(version: Long = DEFAULT_VERSION): ApiAiAgentLikeList.Response.Data? {
        return try {
            val gateway = getAppManager().network.gateway
            val api = apiAiAgentLikeList()
            api.model.version = version
            val resp = ioGet {
                gateway.request(api, ApiAiAgentLikeList.Response.Data::class)
            }

            resp.model
        } catch (e: Exception) {
            _toast.postValue(e.message)
            null
        }
    }

    /**
     * 点赞/取消点赞请求
     */
    fun doLikeOrUnLike(item: IArtworkItem) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The callback's message is toasted, or a fixed fallback text when it is null or
                // empty.
                AiSquareCacheManager.requestLikeOrUnLike(content = item) {
                    _toast.postValue(if (!it.isNullOrEmpty()) it else "发送失败")
                }
                // likeState 为 0 时上报点赞按钮点击事件
                if (item.likeState == 0) {
                    getAppManager().monitor.event.onClick(EventId.KX_AITOOLS_CREATIVE_LIKEBTN_CLICK, mapOf("agent_id" to item.agentId))
                }
            }
        }
    }

    /**
     * 一键同款：打开对话页，并上报同款请求
     */
    fun doSameStyle(context: Context, item: IArtworkItem) {
        (item as? AgentFeed)?.let { feed ->
            val agentInfo =
                (item as AgentFeed).agentInfo ?: return@let
            // The chat page opens before the make-same request is sent, and runCatching discards
            // that request's failure, so the page opens either way.
            AgentChatterActivity.launch(context, agentInfo, 1, feed.userPrompt)

            viewModelScope.launch {
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiAiAgentContentMakeSame()
                    api.model.contentId = feed.id
                    ioGet {
                        gateway.request(
                            api,
                            ApiAiAgentContentMakeSame.Response.Data::class
                        )
                    }
                }
            }
        }
    }

    override suspend fun fetchMorePagerItems(args: Bundle): List<AgentFeed>? {
        var result: List<AgentFeed>? = null
        // On a failed fetch the cursor and cache stay as they were; on a success with a null list
        // the cursor still advances but nothing is appended.
        fetchItems(_version)?.let { renderData ->
            _version = renderData.nextVersion
            result = renderData.list?.map {
                it.apiDataToBean()
            }
            result?.let {
                _cache.addAll(it)
            }
        }

        return result
    }

    override fun getCachedPagerItems(args: Bundle): List<AgentFeed> = _cache

    /**
     * Zero counts as more, so before the first load (version 0) paging is allowed.
     */
    override fun hasMoreItems(args: Bundle): Boolean = _version >= 0

    override suspend fun refreshPagerItems(args: Bundle): List<AgentFeed>? {
        // Kept so the cursor can be restored when the refresh yields nothing.
        val previousVersion = _version
        _version = DEFAULT_VERSION
        var result: List<AgentFeed>? = null
        // The let block ends with a nullable addAll result, so the run branch also fires when the
        // list is null, not only when the request fails.
        fetchItems()?.let { renderData ->
            _version = renderData.nextVersion
            result = renderData.list?.map {
                it.apiDataToBean()
            }

            result?.let {
                _cache.clear()
                // 重置缓存
                _cache.addAll(result!!)
            }
        } ?: run {
            // A failed refresh keeps the old pages, so the cursor stays with them.
            _version = previousVersion
        }

        return result
    }

    fun onLikeStatusChanged(feedId: String, likeStatus: Int, likeNum: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Without a current list nothing is posted; every feed whose id matches gets the
                // new like state and count.
                _items.value?.first?.let {
                    val res = it.map { feed ->
                        if (feed.id == feedId) {
                            feed.copy(
                                likeState = likeStatus,
                                likeNum = likeNum
                            )
                        } else {
                            feed
                        }
                    }

                    _items.postValue(Pair(res, false))
                }
            }
        }
    }

    companion object {
        /**
         * Version 0 requests the first page.
         */
        const val DEFAULT_VERSION = 0L
    }
}
