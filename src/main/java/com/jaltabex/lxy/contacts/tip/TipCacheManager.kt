/*
 * Caches tip item lists per AI uid and routes power reads and writes through PowerCacheManager, so
 * a tip can be checked locally before any network call. preload fills the item cache and fetches
 * power only when PowerCacheManager asks for it. canSendTip then compares the cached power with
 * the chosen item's cost. sendTip posts the tip and writes the server's remaining power back into
 * the shared power cache. canSendTip answers false until items have been loaded for that uid.
 */
package com.jaltabex.lxy.contacts.tip

import androidx.annotation.WorkerThread
import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.ApiAiTipSend
import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.TipItem
import com.jaltabex.lxy.api.tip.apiAiTipSend
import com.jaltabex.lxy.contacts.gift.PowerCacheManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException

/**
 * 打赏缓存管理器：管理每个 Agent 的打赏项目缓存，以及当前用户的能量缓存。
 *
 * ## 使用流程
 * ```kotlin
 * // 1. 预加载打赏项目列表
 * val items = TipCacheManager.preload(aiUid)
 *
 * // 2. 检查能否发送
 * val canSend = TipCacheManager.canSendTip(aiUid, tipItemId)
 *
 * // 3. 发送打赏
 * val remainingPower = TipCacheManager.sendTip(aiUid, tipItemId)
 * ```
 */
object TipCacheManager {

    /**
     * Holds one TipItemsCache per aiUid, created lazily by getCache on first access; no code here
     * removes entries.
     */
    private val sItemsCache = HashMap<String, TipItemsCache>()

    private fun getCache(aiUid: String): TipItemsCache =
        sItemsCache.getOrPut(aiUid) { TipItemsCache(aiUid) }

    // ══════════════════════════════════════════════════════════════════════
    //  能量（委托给 PowerCacheManager 统一管理）
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 获取当前用户的能量值（内存缓存）。
     */
    val cachedPower: Int get() = PowerCacheManager.getCachedPower()

    /**
     * 远程拉取能量值并写入缓存。委托给 [PowerCacheManager]。
     */
    suspend fun fetchPower(): Int? = PowerCacheManager.fetchPower()

    // ══════════════════════════════════════════════════════════════════════
    //  打赏项目
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 返回缓存中的打赏项目列表，未加载时返回 null。
     */
    fun getCachedItems(aiUid: String): List<TipItem>? = getCache(aiUid).getCachedItems()

    /**
     * 远程拉取打赏项目列表（同时刷新缓存）。
     */
    suspend fun fetchItems(aiUid: String): List<TipItem>? = getCache(aiUid).fetchItems()

    /**
     * 预加载：先拉取打赏项目列表，再按需拉取能量值（结果均写入缓存），返回项目列表。
     */
    suspend fun preload(aiUid: String): List<TipItem> {
        getCache(aiUid).preload()
        // Power is shared by all agents, so it is fetched only when PowerCacheManager.needFetch
        // returns true, and preloading several agents need not refetch it each time.
        if (PowerCacheManager.needFetch()) PowerCacheManager.fetchPower()
        // If preload left nothing cached, an empty list is returned instead of null.
        return getCachedItems(aiUid) ?: emptyList()
    }

    // ══════════════════════════════════════════════════════════════════════
    //  打赏判断与执行
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 判断当前能量是否足以打赏指定项目。
     * 项目列表未缓存或指定 ID 不存在时返回 false。
     */
    fun canSendTip(aiUid: String, tipItemId: String): Boolean {
        // The first item with a matching id wins. For example, a cached power of 10 against a
        // costPower of 10 gives true, and against 11 gives false.
        val item = getCachedItems(aiUid)?.firstOrNull { it.id == tipItemId } ?: return false
        return cachedPower >= item.costPower
    }

    /**
     * 执行打赏。
     * 成功后自动更新本地能量缓存。
     *
     * @return 打赏后的剩余能量
     * @throws CodesException 业务错误
     */
    @WorkerThread
    @Throws(CodesException::class)
    suspend fun sendTip(aiUid: String, tipItemId: String): Int {
        val gateway = appManager.network.gateway
        val api = apiAiTipSend()
        api.model.aiUid = aiUid
        api.model.tipItemId = tipItemId

        val resp = ioGet { gateway.request(api, ApiAiTipSend.Response.Data::class) }
        val model = resp.model
        // The remaining power is written to PowerCacheManager before returning, so later
        // cachedPower and canSendTip calls see it; if the request throws, the cache is left
        // unchanged.
        PowerCacheManager.updatePower(model.remainingPower)
        return model.remainingPower
    }
}
