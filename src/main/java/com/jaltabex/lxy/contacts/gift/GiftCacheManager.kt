/*
 * Holds in-memory gift data for an AI: gift panel caches, one star guard status, and power values
 * passed through to PowerCacheManager. preload creates the panel cache on first use. When that
 * cache's preload returns false, preload also fetches the star guard status and the power if they
 * are missing. The star guard status is a single entry tied to the current account uid and one
 * aiUid, so changing either makes cached lookups return null until fetchStarGuard or
 * updateStarGuard stores a new entry. sendGift writes the remaining power back to
 * PowerCacheManager.
 */
package com.jaltabex.lxy.contacts.gift

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftSend
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGuardianLevel
import com.jaltabex.lxy.api.gift.apiAiGiftSend
import com.jaltabex.lxy.api.gift.apiStarGuard
import com.jaltabex.lxy.contacts.gift.model.GiftExposureHelper
import com.jaltabex.lxy.contacts.gift.model.GiftItem
import com.jaltabex.lxy.contacts.gift.model.GiftTab
import com.jaltabex.lxy.contacts.gift.model.StarGuardStatus
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.core.ioGet

/**
 * 礼物缓存管理器
 *
 * 整合以下功能：
 * - 礼物面板缓存（委托给 GiftPanelCache）
 * - 星卫等级缓存（单例，与当前账号和 aiUid 关联）
 * - 能量值管理（委托给 PowerCacheManager）
 */
object GiftCacheManager {

    /**
     * Built once on first use and handed to every GiftPanelCache that preload creates.
     */
    private val gson: Gson by lazy { Gson().newBuilder().create() }

    // 按缓存类型 key 缓存的礼物面板数据
    private val sPanelCache = HashMap<String, GiftPanelCache>()

    // 星卫等级缓存（与 aiUid 关联：Pair<accountUid, Pair<aiUid, StarGuardStatus>>）
    private var sStarGuardCache: Pair<String, Pair<String, StarGuardStatus>>? = null

    // ==================== Panel 缓存相关 ====================

    /**
     * 获取缓存类型 key（当前所有 aiUid 共用同一个 key）
     */
    private fun getCacheType(aiUid: String): String {
        // Returns the same key for every aiUid, so all aiUids share one panel cache entry, built
        // with the aiUid of whichever preload call created it.
        return ""
    }

    /**
     * 判断是否需要请求礼物列表
     * @param type 与 GiftPanelCache.prefix 比较的前缀
     */
    fun needFetch(type: String): Boolean {
        // An empty map means preload has never run, so a fetch is needed.
        if (sPanelCache.isEmpty()) return true
        // Matches on the cache's prefix rather than the map key; if no cache has that prefix, a
        // fetch is reported as needed.
        val cache = sPanelCache.values.firstOrNull { it.prefix == type } ?: return true
        return cache.needFetch()
    }

    /**
     * 获取缓存的 Tab 列表
     */
    fun getCachedTabs(aiUid: String): List<GiftTab>? {
        val cache = sPanelCache[getCacheType(aiUid)]
        return cache?.getCachedTabs()
    }

    /**
     * 获取礼物面板信息，无缓存对象返回 null
     */
    suspend fun fetchGiftPanelInfo(aiUid: String): Map<GiftTab, List<GiftItem>>? {
        val cache = sPanelCache[getCacheType(aiUid)]
        return cache?.fetchGiftPanelInfo()
    }

    // ==================== 星卫缓存相关 ====================

    /**
     * 判断星卫是否需要刷新
     */
    private fun needFetchStarGround(aiUid: String): Boolean {
        val accountUid = getAppManager().account.accountUid
        val cache = sStarGuardCache
        // Reports a fetch as needed unless the stored entry matches both the account and the
        // aiUid; for example, an entry for account A and AI X, queried for AI Y, gives true.
        return !(cache?.first == accountUid && cache.second.first == aiUid)
    }

    /**
     * 更新星卫缓存
     */
    fun updateStarGuard(aiUid: String, data: StarGuardStatus) {
        // Overwrites the single entry, so the status stored for any earlier aiUid or account is
        // dropped.
        sStarGuardCache = getAppManager().account.accountUid to (aiUid to data)
    }

    /**
     * 获取缓存的星卫等级（同步）
     * @param aiUid AI角色ID
     * @return 星卫等级信息，无缓存返回null
     */
    fun getCachedStarGuardStatus(aiUid: String): StarGuardStatus? {
        val accountUid = getAppManager().account.accountUid
        val cache = sStarGuardCache
        // Both the account uid and the aiUid must match the stored entry; if there is no entry,
        // the check fails and the method returns null.
        if (cache?.first == accountUid && cache.second.first == aiUid) {
            return cache.second.second
        }
        return null
    }

    // ==================== 能量值缓存相关（委托给 PowerCacheManager） ====================

    /**
     * 获取能量值（异步）。
     * 委托给 [PowerCacheManager]。
     */
    @Deprecated("使用 PowerCacheManager.fetchPower() 代替", ReplaceWith("PowerCacheManager.fetchPower()"))
    @WorkerThread
    suspend fun fetchPower(): Int? {
        return PowerCacheManager.fetchPower()
    }

    /**
     * 获取缓存的能量值（同步，不触发网络请求）。
     * 委托给 [PowerCacheManager]。
     */
    @Deprecated("使用 PowerCacheManager.getCachedPower() 代替", ReplaceWith("PowerCacheManager.getCachedPower()"))
    fun getCachedPower(): Int {
        return PowerCacheManager.getCachedPower()
    }

    /**
     * 更新能量缓存。
     * 委托给 [PowerCacheManager]。
     *
     * @param power 能量值
     */
    @Deprecated("使用 PowerCacheManager.updatePower() 代替", ReplaceWith("PowerCacheManager.updatePower(power)"))
    internal fun updatePower(power: Int) {
        PowerCacheManager.updatePower(power)
    }

    // ==================== 其他方法 ====================

    /**
     * 预加载数据（判断缓存，按需请求）
     * @param isCosplayVisible 是否展示cosplay礼物（默认false）
     */
    suspend fun preload(aiUid: String, isCosplayVisible: Boolean = false): List<GiftItem> {
        val cacheType = getCacheType(aiUid)
        // Get-or-create: the new cache goes into the map before its preload runs, so later calls
        // reuse it.
        val cache = sPanelCache[cacheType] ?: GiftPanelCache(aiUid, cacheType, gson).also { sPanelCache[cacheType] = it }
        // Star guard and power are checked only when the panel cache's preload returns false; a
        // true result skips both.
        if (!cache.preload()) {
            // The result is not used here because fetchStarGuard stores it through
            // updateStarGuard.
            if (needFetchStarGround(aiUid)) fetchStarGuard(aiUid)
            if (PowerCacheManager.needFetch()) PowerCacheManager.fetchPower()
        }
        // 根据 isCosplayVisible 过滤展示
        return cache.getCachedGifts(GiftTab.ALL)
            ?.filter { GiftExposureHelper.shouldExposeGift(it, isCosplayVisible) }
            ?: emptyList()
    }

    /**
     * 获取缓存的礼物列表（按 aiUid + tab 查询，不触发网络请求）
     */
    fun getCachedGifts(aiUid: String, tab: GiftTab): List<GiftItem>? {
        val cache = sPanelCache[getCacheType(aiUid)]
        return cache?.getCachedGifts(tab)
    }

    /**
     * 根据 giftId 在缓存中查找礼物完整数据
     */
    fun getCachedGift(aiUid: String, giftId: String): GiftItem? {
        val cache = sPanelCache[getCacheType(aiUid)]
        // Searches the ALL tab linearly; returns null if there is no cache or the id is absent.
        return cache?.getCachedGifts(GiftTab.ALL)?.find { it.id == giftId }
    }

    /**
     * 获取星卫等级（异步，需要网络请求），失败返回 null
     */
    @WorkerThread
    suspend fun fetchStarGuard(aiUid: String): StarGuardStatus? = runCatching {
        // runCatching covers the whole request, so any exception gives null and leaves the stored
        // star guard entry unchanged.
        val gateway = getAppManager().network.gateway
        val api = apiStarGuard().apply { model.aiUid = aiUid }
        val response = ioGet {
            gateway.request(api, ApiAiGuardianLevel.Response.Data::class)
        }

        val data = response.model

        // The cache is updated only after a status has been built from the response.
        StarGuardStatus.fromResponse(
            data.status,
            data.guardianLevel,
            data.guardianBaseImg
        ).also { updateStarGuard(aiUid, it) }
    }.getOrNull()

    // ==================== 礼物发送 ====================

    /**
     * 发送礼物，返回剩余能量值。
     * 同时通过 [PowerCacheManager] 更新能量缓存。
     */
    @WorkerThread
    @Throws(CodesException::class)
    suspend fun sendGift(giftId: String, receiveUid: String): Int {
        // Unlike fetchStarGuard, errors propagate to the caller, and the power cache is left
        // untouched on failure.
        val gateway = getAppManager().network.gateway
        val api = apiAiGiftSend().apply {
            model.giftId = giftId
            model.receiveUid = receiveUid
        }
        val response = ioGet {
            gateway.request(api, ApiAiGiftSend.Response.Data::class)
        }
        // The power cache is updated before returning, so getCachedPower reflects this send.
        PowerCacheManager.updatePower(response.model.remainingPower)
        return response.model.remainingPower
    }
}
