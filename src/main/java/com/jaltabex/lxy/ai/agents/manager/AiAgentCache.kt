/*
 * Keeps a per-tab cache of agent lists for one source type, fetched through the app's network
 * gateway. fetchScaffold loads page one with the tab list and seeds only the first tab's pager.
 * refreshPagerItems reloads a tab from page one, and fetchMorePagerItems appends that tab's next
 * page. Each tab keeps a synchronized list plus a next-page number, where -1 means the last page
 * was reached. Items fetched for one tab replace entries with the same agentId in the other tabs,
 * and callers receive the live cached list itself.
 */
package com.jaltabex.lxy.ai.agents.manager

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.api.ai.apiAiAgentList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentTab
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Logger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class AiAgentCache(private val sourceType: Int) {

    companion object {
        private const val TAG = "AiAgentCacheManager"
        const val DEFAULT_PAGE = 1L
        const val DEFAULT_PAGE_SIZE = 12L
    }

    private val gson by lazy { Gson().newBuilder().create() }
    private var sPreload: ApiAiAgentList.Response.Data? = null

    private var preloadFetchSucceed = false

    /**
     * Maps tabKey to a pair: first is the tab's items and second is the next page to request, or
     * -1 after the last page.
     */
    private var sTabPagers = ConcurrentHashMap<String, MutablePair<MutableList<AgentInfo>, Long>>()

    private val cachedScaffold: ApiAiAgentList.Response.Data?
        get() = sPreload


    @WorkerThread
    private suspend fun innerFetchPagerItems(
        tabKey: String,
        page: Long = DEFAULT_PAGE,
        pageSize: Long
    ): ApiAiAgentList.Response.Data? {
        // Any exception thrown while building or sending the request becomes null, which the
        // public fetch methods pass on as a network failure.
        val data = try {
            val gateway = appManager.network.gateway
            val api = apiAiAgentList()
            api.model.tabKey = tabKey
            api.model.pageNum = page
            api.model.pageSize = pageSize
            api.model.sourceType = sourceType
            ioGet { gateway.request(api, ApiAiAgentList.Response.Data::class) }.model
        } catch (e: Exception) {
            null
        }
        return (data)
    }

    private suspend fun innerFetchScaffold(): ApiAiAgentList.Response.Data? {
        return try {
            val gateway = appManager.network.gateway
            val api = apiAiAgentList()
            api.model.pageSize = DEFAULT_PAGE_SIZE
            api.model.pageNum = DEFAULT_PAGE
            api.model.sourceType = sourceType
            saveScaffoldResponseToLocal(
                ioGet { gateway.request(api, ApiAiAgentList.Response.Data::class) }.model
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun saveScaffoldResponseToLocal(data: ApiAiAgentList.Response.Data?): ApiAiAgentList.Response.Data? {
        sPreload = data
        return data
    }


    suspend fun fetchScaffold() {
        Logger.info(TAG, "fetchScaffold")
        sPreload = innerFetchScaffold()
        // With an empty tab list it returns before clearing, so the old pagers stay; a null tab
        // list makes this check false and the pagers are cleared.
        if (sPreload?.tabs?.isEmpty() == true) {
            return
        }
        sTabPagers.clear()
        // The scaffold request sends no tabKey, so its items are stored under the first tab's key.
        val key = sPreload?.tabs?.first()?.key
        if (key.isNullOrEmpty()) {
            return
        }
        if (sPreload?.items == null) {
            return
        }
        val pre = sPreload ?: return
        val pager = sTabPagers[key] ?: MutablePair(
            Collections.synchronizedList(mutableListOf<AgentInfo>()), DEFAULT_PAGE
        )
        sTabPagers[key] = pager
        pager.first.clear()
        pager.first.addAll(pre.items?.map { it.apiDataToBean() }.orEmpty())
        // A response with lastPage false sets the next page to 2, and fetchMorePagerItems then
        // requests page 2.
        pager.second = if (pre.lastPage) -1L else DEFAULT_PAGE + 1L
    }

    suspend fun refreshPagerItems(
        tabKey: String,
        pageSize: Long = DEFAULT_PAGE_SIZE
    ): List<AgentInfo>? {
        // null -> 网络异常
        Logger.info(TAG, "refreshPagerItems key = $tabKey")
        val data = innerFetchPagerItems(tabKey, DEFAULT_PAGE, pageSize) ?: return null
        val items = data.items ?: return null
        val agentInfoList = items.map { it.apiDataToBean() }
        // An existing list object is reused and refilled in place, so lists returned earlier for
        // this tab show the new contents.
        val pager = sTabPagers[tabKey] ?: MutablePair(
            Collections.synchronizedList(mutableListOf<AgentInfo>()), DEFAULT_PAGE
        )
        sTabPagers[tabKey] = pager
        pager.first.clear()
        pager.first.addAll(agentInfoList)
        pager.second = if (data.lastPage) -1L else DEFAULT_PAGE + 1L
        // The refreshed items also overwrite entries with matching agentIds in every other tab.
        syncPagersDataUserCount(tabKey, agentInfoList)
        return pager.first
    }

    fun getCachedPagerItems(tabKey: String): List<AgentInfo>? {
        return sTabPagers[tabKey]?.let { it.first }
    }

    fun getCachedTabs(): List<AiAgentTab>? {
        return sPreload?.tabs
    }

    fun hasMoreItems(tabKey: String): Boolean {
        // A tab with no pager yet reports true, so the first fetch for it can proceed.
        return sTabPagers[tabKey]?.let { it.second != -1L } ?: true
    }

    @WorkerThread
    private fun syncPagersDataUserCount(tabKey: String, items: List<AgentInfo>) {
        runCatching {
            for ((key, pair) in sTabPagers) {
                if (key != tabKey) {
                    val currPagerItems = pair.first
                    // Collections.synchronizedList uses the list as its lock, and the index loop
                    // needs that lock held for the whole pass.
                    synchronized(currPagerItems) {
                        for (i in currPagerItems.indices) {
                            val agentInfo = currPagerItems[i]
                            // If several new items share an agentId, the first one wins; entries
                            // with no match stay as they were.
                            currPagerItems[i] =
                                items.firstOrNull { it.agentId == agentInfo.agentId } ?: agentInfo
                        }
                    }
                }
            }
        }
    }

    @WorkerThread
    suspend fun fetchMorePagerItems(
        tabKey: String,
        pageSize: Long = DEFAULT_PAGE_SIZE
    ): List<AgentInfo>? {
        // null -> 网络异常
        val pager = sTabPagers[tabKey] ?: MutablePair(
            Collections.synchronizedList(mutableListOf<AgentInfo>()), DEFAULT_PAGE
        )
        Logger.info(TAG, "fetchPagerItems key = $tabKey page = ${pager.second}")
        // An unknown tab starts at page 1, and its new pager is stored only after a response with
        // items arrives.
        val data = innerFetchPagerItems(tabKey, pager.second, pageSize) ?: return null
        val items = data.items ?: return null
        val agentInfoList = items.map { it.apiDataToBean() }
        sTabPagers[tabKey] = pager
        pager.first.addAll(agentInfoList)
        // For example, a next page of 2 becomes 3, or -1 once the server reports the last page.
        pager.second = if (data.lastPage) -1L else pager.second + 1L
        syncPagersDataUserCount(tabKey, agentInfoList)
        return pager.first
    }

    private fun needFetchScaffold(): Boolean {
        return sPreload == null && preloadFetchSucceed
    }


    fun updateUserCount(newInfo: AgentInfo) {
        if (sTabPagers.isEmpty()) {
            return
        }
        // 同步所有 tab 下相同 agentId 的数据
        sTabPagers.forEach { (_, pair) ->
            val list = pair.first
            // Only the first entry with this agentId in each tab is updated.
            val index = list.indexOfFirst { it.agentId == newInfo.agentId }
            if (index >= 0) {
                // The item is copied so that only userCount changes, and the copy replaces the old
                // entry in the list.
                val item = list[index].copy(userCount = newInfo.userCount)
                list[index] = item
            }
        }
    }

}
