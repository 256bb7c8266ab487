/*
 * Keeps one AiAgentCache per integer type and forwards scaffold loading, paging, cached reads and
 * has-more checks to it. Most entry points create the cache for a type on first use. All access to
 * the map goes through the object's monitor. fetchAgentInfo loads one agent's details over the
 * network and keeps or assigns its conversation id. It then stores the result in the local
 * database and pushes the result's user count into every cache.
 */
package com.jaltabex.lxy.ai.agents.manager

import android.util.SparseArray
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.toLocalAgentInfo
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.api.ai.apiAiAgentInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentTab
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentInfo
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import unnamed.ConversationIdFactory

object AiAgentCacheManager {

    private val sCaches by lazy { SparseArray<AiAgentCache>() }

    /**
     * Checks and inserts in one locked call, so two threads cannot create two caches for the same
     * type.
     */
    @Synchronized
    private fun checkOrCreateCache(type: Int) {
        if (sCaches[type] == null) {
            sCaches.put(type, AiAgentCache(type))
        }
    }

    @Synchronized
    private fun cacheOf(type: Int): AiAgentCache? = sCaches[type]

    suspend fun fetchScaffold(type: Int) {
        checkOrCreateCache(type)
        cacheOf(type)?.fetchScaffold()
    }

    suspend fun refreshPagerItems(type: Int, tabKey: String, pageSize: Long = 12L): List<AgentInfo>? {
        checkOrCreateCache(type)
        return cacheOf(type)?.refreshPagerItems(tabKey, pageSize)
    }

    /**
     * Does not create the cache, so this returns null until an earlier call has created one for
     * the type.
     */
    suspend fun fetchMorePagerItems(type: Int, tabKey: String, pageSize: Long = 12L): List<AgentInfo>? {
        return cacheOf(type)?.fetchMorePagerItems(tabKey, pageSize)
    }

    fun getCachedPagerItems(type: Int, tabKey: String): List<AgentInfo>? {
        checkOrCreateCache(type)
        return cacheOf(type)?.getCachedPagerItems(tabKey)
    }

    fun getCachedTabs(type: Int): List<AiAgentTab>? {
        checkOrCreateCache(type)
        return cacheOf(type)?.getCachedTabs()
    }

    fun hasMoreItems(type: Int, tabKey: String): Boolean {
        checkOrCreateCache(type)
        return cacheOf(type)?.hasMoreItems(tabKey) ?: false
    }

    suspend fun fetchAgentInfo(agentInfo: AgentInfo): AgentInfo {
        val gateway = appManager.network.gateway
        val api = apiAiAgentInfo()
        api.model.agentId = agentInfo.agentId
        // 在IO线程请求智能体详情
        val response = ioGet { gateway.request(api, ApiAiAgentInfo.Response.Data::class) }.model
        // The conversation id comes from the caller's non-empty id first, then the stored row, and
        // only then from a new ConversationIdFactory id. This way a refetch keeps the existing
        // conversation.
        val cid = agentInfo.conversationId.ifEmpty {
            AgentDatabaseManager.getInstance().infoDao.getAgent(agentInfo.agentId)?.conversationId ?: ConversationIdFactory.create()
        }
        val info = response.toAgentInfo().copy(conversationId = cid)
        AgentDatabaseManager.getInstance().infoDao.insert(
            info.toLocalAgentInfo()
        )
        runCatching {
            // The caches are copied under the lock and updated outside it. runCatching swallows
            // any failure, so the fetched info is still returned.
            val caches = synchronized(this) { (0 until sCaches.size()).map { sCaches.valueAt(it) } }
            for (cache in caches)
                cache.updateUserCount(info)
        }
        return info
    }

}
