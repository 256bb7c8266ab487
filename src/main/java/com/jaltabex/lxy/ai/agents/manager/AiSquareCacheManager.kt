/*
 * Holds the AI square feed in memory: a scaffold response with the tabs and the first tab's
 * contents, plus one AgentFeed list per tab paired with the version to send for its next page.
 * fetchScaffold sets sPreload from the network, saving its JSON to SPUtil or reading the saved
 * copy on failure, then seeds the first tab's list. refreshPagerItems replaces a tab's list and
 * fetchMorePagerItems appends to it, and both store the response's nextVersion.
 * requestLikeOrUnLike calls the like or cancel API, then updateCacheAndNotify patches cached
 * copies and posts an AgentFeedLikeEvent.
 */
package com.jaltabex.lxy.ai.agents.manager

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.ai.agents.event.AgentFeedLikeEvent
import com.jaltabex.lxy.api.ai.apiAiAgentContentLike
import com.jaltabex.lxy.api.ai.apiAiAgentContentLikeCancel
import com.jaltabex.lxy.api.ai.apiAiAgentContentList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentContent
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentLike
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentLikeCancel
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AiSquareCacheManager {

    /**
     * Version sent for a first page; fetchMorePagerItems starts an uncached tab from this value.
     */
    const val DEFAULT_VERSION = 0L

    private const val TAG = "AiSquareCacheManager"

    private val gson by lazy {
        Gson().newBuilder().create()
    }

    // Map<TabKey, Pair<List<AgentFeed>, 最近一次获取的版本>>
    private val sTabPagers = ConcurrentHashMap<String, MutablePair<MutableList<AgentFeed>, Long>>()
    /**
     * Scaffold kept from the last fetch; it stays null until then, or when both the network
     * request and the saved copy fail.
     */
    private var sPreload: ApiAiAgentContentList.Response.Data? = null
    private var preloadFetchSucceed = false

    /**
     * Reads back the JSON written by saveScaffoldResponseToLocal; any parse failure yields null
     * instead of throwing.
     */
    private fun getScaffoldResponseFromLocal(): ApiAiAgentContentList.Response.Data? {
        return try {
            val json = SPUtil.getString(SPUtil.SCENE.AI_AGENT, "key_ai_square_response_json", "")
            gson.fromJson(json, ApiAiAgentContentList.Response.Data::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Requests one page of a tab; any Exception becomes null, so callers treat a failed request
     * and a missing model alike.
     */
    @WorkerThread
    private suspend fun innerFetchPagerItems(
        tabKey: String,
        version: Long = DEFAULT_VERSION
    ): ApiAiAgentContentList.Response.Data? = try {
        ioGet {
            appManager.network.gateway.request(
                apiAiAgentContentList()
                    .also {
                        it.model.tabKey = tabKey
                        it.model.version = version
                    },
                ApiAiAgentContentList.Response.Data::class
            )
        }.model
    } catch (e: Exception) {
        null
    }

    /**
     * Scaffold request with no tabKey. A returned model is saved and returned, a null model falls
     * back to the in-memory sPreload, and an exception falls back to the copy saved in
     * preferences.
     */
    private suspend fun innerFetchScaffold(): ApiAiAgentContentList.Response.Data? =
        try {
            val data = ioGet {
                appManager.network.gateway.request(
                    apiAiAgentContentList()
                        .also { it.model.version = DEFAULT_VERSION },
                    ApiAiAgentContentList.Response.Data::class
                )
            }
            data.model?.let { saveScaffoldResponseToLocal(it) } ?: getCachedScaffold()
        } catch (e: Exception) {
            getScaffoldResponseFromLocal()
        }

    /**
     * Moves an existing item to index 0 and keeps the others in order, e.g. [a, b, c] with c gives
     * [c, a, b]; an item already first or absent leaves the list unchanged.
     */
    private inline fun <reified T> MutableList<T>.moveToFirst(item: T) {
        val index = indexOf(item)
        if (index > 0) {
            removeAt(index)
            add(0, item)
        }
    }

    fun pinnedToDiscover(content: AiAgentContent?) {
    }

    /**
     * init checks this so that a scaffold already held is not fetched again.
     */
    internal fun needFetchScaffold() = sPreload == null && !preloadFetchSucceed

    /**
     * Sets sPreload and persists it under the key getScaffoldResponseFromLocal reads, then returns
     * data so innerFetchScaffold can yield it.
     */
    private fun saveScaffoldResponseToLocal(data: ApiAiAgentContentList.Response.Data?) = let {
        sPreload = data
        SPUtil.saveValue(
            SPUtil.SCENE.AI_AGENT,
            "key_ai_square_response_json",
            gson.toJson(data)
        )
        data
    }

    @WorkerThread
    suspend fun fetchMorePagerItems(tabKey: String): List<AgentFeed>? {
        // An uncached tab gets a new synchronized list at DEFAULT_VERSION, but it is put into
        // sTabPagers only after a response with contents, so a failed first load leaves no entry.
        val pair =
            sTabPagers[tabKey]
                ?: MutablePair(Collections.synchronizedList(mutableListOf()), DEFAULT_VERSION)
        Logger.info(TAG, "fetchPagerItems key = $tabKey version = ${pair.second}")
        // Items are appended rather than replaced and the version moves to nextVersion, so the
        // next call asks for the following page; a null response or null contents returns null and
        // leaves the cache as it was.
        innerFetchPagerItems(tabKey, pair.second)?.run {
            val items = contents ?: return null
            sTabPagers[tabKey] = pair
            pair.first.addAll(items.map { it.apiDataToBean() })
            pair.second = nextVersion
            return pair.first
        }
        return null
    }

    @WorkerThread
    suspend fun fetchScaffold() {
        Logger.info(TAG, "fetchScaffold")
        sPreload = innerFetchScaffold()
        // These early returns keep the new sPreload but leave the tab cache unchanged when tabs
        // are empty, the first key is null or empty, or contents are null.
        if (sPreload?.tabs?.isEmpty() == true) return
        val key = sPreload?.tabs?.first()?.key
        if (key.isNullOrEmpty()) return
        val preload = sPreload ?: return
        val items = preload.contents ?: return
        // The scaffold's contents are treated as the first tab's page: its list is cleared and
        // refilled and its version set to the scaffold's nextVersion, so paging that tab continues
        // after it.
        val pair =
            sTabPagers.getOrPut(key) {
                MutablePair(
                    Collections.synchronizedList(mutableListOf()),
                    preload.nextVersion
                )
            }
        sTabPagers[key] = pair
        pair.first.clear()
        pair.first.addAll(items.map { it.apiDataToBean() })
        pair.second = preload.nextVersion
    }

    /**
     * Returns the live list, so callers see later appends and replacements.
     */
    fun getCachedPagerItems(tabKey: String) = sTabPagers[tabKey]?.first

    fun getCachedScaffold() = sPreload

    fun getCachedTabs() = sPreload?.tabs

    /**
     * Also true for a tab never fetched, since a missing entry gives null, which differs from -1.
     */
    fun hasMoreItems(tabKey: String) = sTabPagers[tabKey]?.second != -1L

    /**
     * Launches on a new IO scope and is not awaited, so callers cannot tell when the scaffold is
     * ready.
     */
    fun init() {
        CoroutineScope(Dispatchers.IO).launch {
            if (needFetchScaffold()) {
                fetchScaffold()
            }
        }
    }

    /**
     * Replaces the tab's list with the page fetched for page, sent as the version; the default 0
     * equals DEFAULT_VERSION. A failure or null contents returns null and keeps the old list.
     */
    suspend fun refreshPagerItems(tabKey: String, page: Long = 0L): List<AgentFeed>? {
        Logger.info(TAG, "refreshPagerItems key = $tabKey")
        val data = innerFetchPagerItems(tabKey, page) ?: return null
        val items = data.contents ?: return null
        val pair =
            sTabPagers.getOrPut(tabKey) {
                MutablePair(
                    Collections.synchronizedList(mutableListOf()),
                    data.nextVersion
                )
            }
        sTabPagers[tabKey] = pair
        pair.first.clear()
        pair.first.addAll(items.map { it.apiDataToBean() })
        pair.second = data.nextVersion
        return pair.first
    }

    @WorkerThread
    suspend fun requestLikeOrUnLike(
        content: IArtworkItem,
        onErrorMsg: (String) -> Unit = {},
    ): Boolean {
        try {
            var likeNum = content.likeNum
            val likeState: Int
            // A likeState of 0 is sent as a like, e.g. 5 likes becomes 6 with state 1; any other
            // state is cancelled, subtracting one and setting 0. Counts change only if the request
            // does not throw.
            if (content.likeState == 0) {
                ioGet {
                    appManager.network.gateway.request(
                        apiAiAgentContentLike().also {
                            it.model.contentId = content.id
                        },
                        ApiAiAgentContentLike.Response::class,
                    )
                }
                likeNum += 1
                likeState = 1
            } else {
                ioGet {
                    appManager.network.gateway.request(
                        apiAiAgentContentLikeCancel().apply {
                            model.contentId = content.id
                        },
                        ApiAiAgentContentLikeCancel.Response::class,
                    )
                }
                likeNum -= 1
                likeState = 0
            }
            updateCacheAndNotify(content, likeNum, likeState)
            return true
        } catch (e: CodesException) {
            onErrorMsg(e.message)
            return false
        }
    }

    /**
     * Every tab list holding the item's id gets a copy with the new count and state, so the same
     * content shown in several tabs stays consistent. Errors while patching are ignored, and the
     * event is posted either way.
     */
    fun updateCacheAndNotify(content: IArtworkItem, likeNum: Int, likeState: Int) {
        // update the list cache
        try {
            sTabPagers.forEach {
                val feeds = it.value.first
                val index = feeds.indexOfFirst { feed -> feed.id == content.id }
                if (index >= 0) {
                    feeds[index] =
                        feeds[index].copy(likeNum = likeNum, likeState = likeState)
                }
            }
        } catch (e: Throwable) {
            // do nothing
        }
        // send the event
        EventBusHelper.getInstance().post(
            AgentFeedLikeEvent(
                content.id,
                likeState,
                likeNum
            )
        )
    }
}
