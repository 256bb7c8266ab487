/*
 * Keeps tip items for one aiUid in memory and in shared preferences of the GIFT scene, with every
 * key suffixed by that aiUid. fetchItems requests the items through the network gateway, records
 * the fetch time, persists and caches non-null items and updates power; on any failure it falls
 * back to the persisted JSON. needFetch and preload decide when to refetch, based on the in-memory
 * list and the stored time.
 */
package com.jaltabex.lxy.contacts.tip

import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.ApiAiTipItems
import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.TipItem
import com.jaltabex.lxy.api.tip.apiAiTipItems
import com.jaltabex.lxy.contacts.gift.PowerCacheManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.network.apisix.AsGateway
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.JsonWithLog

class TipItemsCache(val aiUid: String) {
    companion object {
        /**
         * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
         */
        private const val FETCHING_INTERVAL = 2 * 60 * 60 * 1000L
        private const val KEY_TIP_ITEMS_JSON = "tip_items_json"
        private const val KEY_TIP_LAST_FETCH = "tip_last_fetch"
        private val gson by lazy { Gson() }
    }

    private var sCache: List<TipItem>? = null

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when parsing
     * throws.
     */
    private fun getCachedItemsFromSP(): List<TipItem>? {
        return try {
            val json = SPUtil.getString(SPUtil.SCENE.GIFT, toSavedKey(KEY_TIP_ITEMS_JSON), "")
            if (json.isNullOrEmpty()) return null
            val type = object : TypeToken<List<TipItem>>() {}.type
            gson.fromJson(json, type)
        } catch (_: Exception) {
            null
        }
    }

    private fun getLastFetchTimestamp(): Long {
        return SPUtil.getLong(SPUtil.SCENE.GIFT, toSavedKey(KEY_TIP_LAST_FETCH))
    }

    private fun saveItemsToSP(body: ByteArray) {
        SPUtil.saveValue(
            SPUtil.SCENE.GIFT,
            toSavedKey(KEY_TIP_ITEMS_JSON),
            JsonWithLog.parseOrNull<AsGateway.BriefResponse>(String(body))?.data.toString()
        )
    }

    private fun saveLastFetchTimestamp(timestamp: Long) {
        SPUtil.saveValue(SPUtil.SCENE.GIFT, toSavedKey(KEY_TIP_LAST_FETCH), timestamp)
    }

    /**
     * For aiUid "42", "tip_last_fetch" becomes "tip_last_fetch_42".
     */
    private fun toSavedKey(key: String): String {
        return "${key}_${aiUid}"
    }

    @WorkerThread
    suspend fun fetchItems(): List<TipItem>? {
        return try {
            val gateway = appManager.network.gateway
            val api = apiAiTipItems()
            api.model.aiUid = aiUid
            val response = ioGet { gateway.request(api, ApiAiTipItems.Response.Data::class) }
            // The time is stored before the items are checked, so a response without items still
            // resets the interval.
            saveLastFetchTimestamp(SystemClock.elapsedRealtime())
            response.model.items?.also {
                SPUtil.saveValue(SPUtil.SCENE.GIFT, toSavedKey(KEY_TIP_ITEMS_JSON), gson.toJson(it))
                sCache = it
            }

            PowerCacheManager.updatePower(response.model.ownPower)

            response.model.items
        }catch (t: Throwable) {
            // On failure fall back to the items persisted from the last successful fetch
            val cache = getCachedItemsFromSP()

            // Without persisted items, power is not refetched and the caller gets null.
            cache ?: return null

            PowerCacheManager.fetchPower()
            sCache = cache

            cache
        }
    }

    fun getCachedItems(): List<TipItem>? {
        return sCache
    }

    fun needFetch(): Boolean {
        // Example: a last fetch at 1,000 and a current time of 7,201,001 give 7,200,001, which
        // exceeds the interval, so a fetch is needed.
        return sCache == null || SystemClock.elapsedRealtime() - getLastFetchTimestamp() > FETCHING_INTERVAL
    }

    suspend fun preload(): Boolean {
        return if (needFetch()) {
            // Overwrites the cache with the result, null included.
            sCache = fetchItems()
            true
        } else {
            false
        }
    }
}
