/*
 * Keeps one AI's gift panel, its tabs and the gifts under each tab, both in memory and persisted
 * through SPUtil under keys namespaced by prefix. fetchGiftPanelInfo sends the stored lastVersion
 * to the gateway. If the reply carries a newer version, the raw reply is stored; otherwise the
 * stored tag and gift lists replace the reply's lists. Power and star-guard state are then pushed
 * to the other cache managers. preload runs that fetch when GiftCacheManager says one is due and
 * keeps the merged map in sCache, which the getters read.
 */
package com.jaltabex.lxy.contacts.gift

import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftPanel
import com.jaltabex.lxy.api.gift.apiGiftPanel
import com.jaltabex.lxy.contacts.gift.model.GiftItem
import com.jaltabex.lxy.contacts.gift.model.GiftTab
import com.jaltabex.lxy.contacts.gift.model.GiftTag
import com.jaltabex.lxy.contacts.gift.model.GiftTag.Companion.toGiftTab
import com.jaltabex.lxy.contacts.gift.model.GiftItem.Companion.toGiftItem
import com.jaltabex.lxy.contacts.gift.model.StarGuardStatus
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.network.apisix.AsGateway
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.AJson
import com.jaltabex.tk.kernel.jvm.GENERIC_COLLECTIONS
import com.jaltabex.tk.kernel.jvm.JsonWithLog
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.full.isSuperclassOf

class GiftPanelCache(
    val aiUid: String,
    val prefix: String = "",
    private val gson: Gson
) {

    /**
     * Stays null until preload runs, and preload also sets it back to null when a fetch returns
     * nothing, so the getters return null and needFetch returns true.
     */
    private var sCache: Map<GiftTab, List<GiftItem>>? = null

    companion object {
        private const val DEFAULT_VERSION = 0L
        /**
         * Two hours in milliseconds: 2*60*60*1000 = 7,200,000.
         */
        private const val FETCHING_INTERVAL = 2 * 60 * 60 * 1000L
    }

    /**
     * Any read or parse exception is swallowed, so callers see null and treat it as having no
     * cached panel.
     */
    private fun getCachedGiftPanelInfo(): ApiAiGiftPanel.Response.Data? = try {
        gson.fromJson(
            SPUtil.getString(
                SPUtil.SCENE.GIFT,
                toSavedKey("key_gift_panel_data_json"),
                ""
            ), ApiAiGiftPanel.Response.Data::class.java
        )
    } catch (_: Exception) {
        null
    }

    /**
     * Falls back to 0 when nothing is stored, so any reply version above 0 counts as newer.
     */
    private fun getCachedVersion() = getCachedGiftPanelInfo()?.lastVersion ?: DEFAULT_VERSION

    private fun getLastFetchTimestamp() = SPUtil.getLong(
        SPUtil.SCENE.GIFT,
        toSavedKey("key_gift_panel_last_fetch_timestamp")
    )

    /**
     * Each gift goes under the first tab whose tag type matches its own, or under GiftTab.NONE.
     * For example, tabs A and B with gifts g1 of type A and g2 of type C give {ALL: [g1, g2], A:
     * [g1], NONE: [g2]}.
     */
    private fun mergeToMap(
        tagList: List<GiftTab>,
        giftList: List<GiftItem>
    ): Map<GiftTab, List<GiftItem>> {
        val allGiftsMap = mapOf(GiftTab.ALL to giftList)
        val tabGiftMap = giftList.groupBy { item ->
            tagList.find { it.tag.type == item.tag.type } ?: GiftTab.NONE
        }
        // The ALL entry comes first in iteration order, so getCachedTabs lists it first. If a
        // grouped key equals ALL, the right-hand map wins.
        return allGiftsMap + tabGiftMap
    }

    /**
     * Parses the whole gateway reply but persists only the string form of its data part, which
     * getCachedGiftPanelInfo later reads back.
     */
    private fun saveGiftPanelInfo(response: ByteArray) {
        val json: AJson = JsonWithLog
        val text = String(response)
        // generic collection types need a TypeToken to keep their type arguments
        val defaultModel: AsGateway.BriefResponse? = try {
            // Chooses the TypeToken path when BriefResponse is listed in GENERIC_COLLECTIONS or is
            // a subclass of a listed type.
            if (GENERIC_COLLECTIONS.any {
                    it == AsGateway.BriefResponse::class || it.isSuperclassOf(AsGateway.BriefResponse::class)
                }) {
                AJson.imp.parse(text, object : TypeToken<AsGateway.BriefResponse>() {}.type)
            } else {
                AJson.imp.parse(text, AsGateway.BriefResponse::class.java)
            }
        } catch (e: Exception) {
            json.`catch`?.invoke(e)
            null
        }
        SPUtil.saveValue(
            SPUtil.SCENE.GIFT,
            toSavedKey("key_gift_panel_data_json"),
            defaultModel?.data.toString()
        )
    }

    private fun saveLastFetchTimestamp(timestamp: Long) =
        SPUtil.saveValue(
            SPUtil.SCENE.GIFT,
            toSavedKey("key_gift_panel_last_fetch_timestamp"),
            timestamp
        )

    /**
     * With prefix "vip", "key_x" becomes "vip_key_x"; an empty prefix leaves the key unchanged.
     */
    private fun toSavedKey(key: String) = (if (prefix.isEmpty()) "" else "${prefix}_").plus(key)

    @WorkerThread
    suspend fun fetchGiftPanelInfo(): Map<GiftTab, List<GiftItem>>? {
        // fetch from server first
        runCatching {
            val lastVersion = getCachedVersion()
            val api = appManager.network.gateway
            val panelApi = apiGiftPanel()
            panelApi.model.aiUid = aiUid
            panelApi.model.lastVersion = lastVersion
            val response = ioGet {
                api.request(panelApi, ApiAiGiftPanel.Response.Data::class)
            }
            val aiGift = response.model
            // mark the request as executed before handling its data
            saveLastFetchTimestamp(SystemClock.elapsedRealtime())
            // just to make sure we have the latest version cached
            if (aiGift.lastVersion > getCachedVersion()) {
                saveGiftPanelInfo(response.body)
            } else {
                getCachedGiftPanelInfo()?.let {
                    aiGift.tagList = it.tagList
                    aiGift.giftList = it.giftList
                }
            }
            PowerCacheManager.updatePower(aiGift.ownPower)
            GiftCacheManager.updateStarGuard(
                aiUid,
                StarGuardStatus.fromResponse(
                    aiGift.status,
                    aiGift.guardianLevel,
                    aiGift.guardianBaseImg
                )
            )
            // This return leaves the whole function, so missing lists in the reply give null
            // without trying the cache fallback.
            val tabList = aiGift.tagList?.map {
                it.toGiftTab(prefix)
            } ?: return null
            val giftList = aiGift.giftList?.map {
                it.toGiftItem(prefix)
            } ?: return null
            return mergeToMap(tabList, giftList)
        }.onFailure { if (it is CancellationException) throw it }
        // cache as fallback
        val cached = getCachedGiftPanelInfo() ?: return null
        val tagList = cached.tagList?.map {
            it.toGiftTab(prefix)
        } ?: return null
        val giftList = cached.giftList?.map {
            it.toGiftItem(prefix)
        } ?: return null
        // refresh power from the server
        PowerCacheManager.fetchPower()
        return mergeToMap(tagList, giftList)
    }

    fun getCachedGifts(tab: GiftTab) = sCache?.get(tab)

    fun getCachedTabs() = sCache?.keys?.toList()

    /**
     * Compares the elapsedRealtime value saved at the last fetch with the current one.
     */
    fun needFetch() = sCache == null || SystemClock.elapsedRealtime() - getLastFetchTimestamp() > FETCHING_INTERVAL

    /**
     * preload the cache data
     * @return true if the cache was fetched, false if no fetch was needed
     */
    suspend fun preload(): Boolean {
        // Asks GiftCacheManager whether a fetch is due for this prefix instead of calling this
        // class's own needFetch.
        if (!GiftCacheManager.needFetch(prefix)) {
            return false
        }
        val latest = fetchGiftPanelInfo()
        sCache = latest
        return true
    }

}
