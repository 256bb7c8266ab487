/*
 * Keeps per-category discover results in two layers: an in-memory LRU map of up to ten entries and
 * JSON records in SPUtil's STROLL scene. Network responses go through buildEntry into memory and
 * are also written to disk as the raw response data. Reads try memory first, then rebuild an Entry
 * from disk and put it back into memory. Memory freshness uses elapsedRealtime, while disk
 * freshness uses wall-clock timestamps. Every access to the map goes through synchronized(this).
 */
package com.jaltabex.lxy.stroll.cache

import android.os.SystemClock

import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollDiscoverQuery
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.model.toCategory
import com.jaltabex.lxy.stroll.model.toStrollItem
import com.jaltabex.lxy.stroll.util.hasStrollNextPage

/**
 * 统一管理分类内存缓存和磁盘缓存，保证两层写入、读取和失效规则一致。
 */
object StrollCategoryFeedCache {

    /**
     * The memory limit of ten minutes is checked against SystemClock.elapsedRealtime. The disk
     * limit of 24 hours is checked against System.currentTimeMillis.
     */
    private const val MEMORY_CACHE_TTL_MILLIS = 10 * 60 * 1000L
    private const val DISK_CACHE_TTL_MILLIS = 24 * 60 * 60 * 1000L
    private const val KEY_CACHE_PREFIX = "key_stroll_category_feed_cache_"
    private const val DEFAULT_CATEGORY_CACHE_KEY = "__default__"
    private const val MAX_ENTRIES = 10

    data class Entry(
        val categories: List<Category> = emptyList(),
        val feedItems: List<StrollItem>,
        val nextVersion: Long,
        val hasMoreData: Boolean,
        val lastSuccessElapsedRealtime: Long,
        val lastSuccessTimestamp: Long
    )

    data class PersistedEntry(
        val data: ApiStrollDiscoverQuery.Response.Data? = null,
        val lastSuccessTimestamp: Long = 0L
    )

    /**
     * Access order is on, so a get moves an entry to the tail. After each put, the least recently
     * used entry is dropped once size exceeds MAX_ENTRIES. For example, inserting an 11th category
     * evicts the one read or written longest ago.
     */
    private val cache = object : LinkedHashMap<String, Entry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Entry>?): Boolean {
            return size > MAX_ENTRIES
        }
    }
    private val gson by lazy { Gson() }

    fun getMemoryValidEntry(categoryId: String): Entry? {
        val nowElapsed = SystemClock.elapsedRealtime()
        synchronized(this) {
            val entry = cache[categoryId] ?: return null
            // An expired entry is removed here. An entry whose lists are both empty stays in the
            // map but is reported as null.
            if (nowElapsed - entry.lastSuccessElapsedRealtime > MEMORY_CACHE_TTL_MILLIS) {
                cache.remove(categoryId)
                return null
            }
            return entry.takeIf { it.feedItems.isNotEmpty() || it.categories.isNotEmpty() }
        }
    }

    fun getPersistedValidEntry(categoryId: String): Entry? {
        // Memory wins whenever it holds a usable entry, so disk is only parsed on a miss.
        getMemoryValidEntry(categoryId)?.let { return it }

        val key = getPersistedKey(categoryId)
        val rawValue = SPUtil.getString(SPUtil.SCENE.STROLL, key, "")
        if (rawValue.isEmpty()) {
            return null
        }

        // Unparseable JSON deletes the key, so later calls do not parse it again.
        val persistedEntry = runCatching {
            gson.fromJson(rawValue, PersistedEntry::class.java)
        }.getOrNull()
        if (persistedEntry == null) {
            SPUtil.remove(SPUtil.SCENE.STROLL, key)
            return null
        }

        // This compares wall-clock times. A record saved 25 hours ago is removed. If the clock has
        // moved backwards, the difference is negative and the record counts as fresh.
        val isExpired = System.currentTimeMillis() - persistedEntry.lastSuccessTimestamp > DISK_CACHE_TTL_MILLIS
        if (isExpired) {
            SPUtil.remove(SPUtil.SCENE.STROLL, key)
            return null
        }

        // The rebuilt entry is stamped with the current elapsedRealtime. Its ten-minute memory
        // lifetime therefore starts at load time, while lastSuccessTimestamp keeps the original
        // fetch time. Data yielding neither items nor tags deletes the disk record.
        return buildEntry(
            data = persistedEntry.data,
            lastSuccessElapsedRealtime = SystemClock.elapsedRealtime(),
            lastSuccessTimestamp = persistedEntry.lastSuccessTimestamp
        )?.also { entry ->
            synchronized(this) {
                clearExpiredLocked(SystemClock.elapsedRealtime())
                cache[categoryId] = entry
            }
        } ?: run {
            SPUtil.remove(SPUtil.SCENE.STROLL, key)
            null
        }
    }

    fun saveFromNetwork(
        categoryId: String,
        data: ApiStrollDiscoverQuery.Response.Data
    ) {
        val nowElapsed = SystemClock.elapsedRealtime()
        val nowTimestamp = System.currentTimeMillis()

        // When buildEntry returns null, both layers stay untouched and any earlier cached result
        // survives.
        buildEntry(
            data = data,
            lastSuccessElapsedRealtime = nowElapsed,
            lastSuccessTimestamp = nowTimestamp
        )?.also { entry ->
            synchronized(this) {
                clearExpiredLocked(nowElapsed)
                cache[categoryId] = entry
            }
            savePersistedEntry(categoryId = categoryId, data = data, lastSuccessTimestamp = nowTimestamp)
        }
    }

    /**
     * Writes memory only, with categories cleared, so the disk record and its tags remain as they
     * were.
     */
    fun saveMemory(
        categoryId: String,
        feedItems: List<StrollItem>,
        nextVersion: Long,
        hasMoreData: Boolean,
        lastSuccessTimestamp: Long = System.currentTimeMillis()
    ) {
        val nowElapsed = SystemClock.elapsedRealtime()
        synchronized(this) {
            clearExpiredLocked(nowElapsed)
            cache[categoryId] = Entry(
                categories = emptyList(),
                feedItems = feedItems,
                nextVersion = nextVersion,
                hasMoreData = hasMoreData,
                lastSuccessElapsedRealtime = nowElapsed,
                lastSuccessTimestamp = lastSuccessTimestamp
            )
        }
    }

    /**
     * Does nothing without an existing memory entry. It keeps both timestamps, so refreshing the
     * items does not extend the memory lifetime.
     */
    fun updateLocal(
        categoryId: String,
        feedItems: List<StrollItem>,
        nextVersion: Long,
        hasMoreData: Boolean
    ) {
        synchronized(this) {
            val current = cache[categoryId] ?: return
            cache[categoryId] = current.copy(
                feedItems = feedItems,
                nextVersion = nextVersion,
                hasMoreData = hasMoreData
            )
        }
    }

    /**
     * Clears both layers, so a following getPersistedValidEntry cannot restore the category from
     * disk.
     */
    fun remove(categoryId: String) {
        synchronized(this) {
            cache.remove(categoryId)
        }
        SPUtil.remove(SPUtil.SCENE.STROLL, getPersistedKey(categoryId))
    }

    private fun buildEntry(
        data: ApiStrollDiscoverQuery.Response.Data?,
        lastSuccessElapsedRealtime: Long,
        lastSuccessTimestamp: Long
    ): Entry? {
        val safeData = data ?: return null
        // A null tag list becomes empty rather than failing the build.
        val categories = safeData.tags?.map { it.toCategory() } ?: emptyList()
        val items = safeData.items ?: emptyList()
        val feedItems = items.mapNotNull { item ->
            item.toStrollItem()
        }
        if (feedItems.isEmpty() && categories.isEmpty()) {
            return null
        }
        return Entry(
            categories = categories,
            feedItems = feedItems,
            nextVersion = safeData.nextVersion,
            hasMoreData = hasStrollNextPage(
                nextVersion = safeData.nextVersion,
                items = items
            ),
            lastSuccessElapsedRealtime = lastSuccessElapsedRealtime,
            lastSuccessTimestamp = lastSuccessTimestamp
        )
    }

    /**
     * The caller must already hold the lock on this object. All call sites run it inside
     * synchronized(this) before inserting.
     */
    private fun clearExpiredLocked(nowElapsed: Long) {
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next().value
            if (nowElapsed - entry.lastSuccessElapsedRealtime > MEMORY_CACHE_TTL_MILLIS) {
                iterator.remove()
            }
        }
    }

    private fun getPersistedKey(categoryId: String): String {
        // An empty categoryId maps to the shared default suffix, so it still has its own disk key.
        val suffix = categoryId.ifEmpty { DEFAULT_CATEGORY_CACHE_KEY }
        return KEY_CACHE_PREFIX + suffix
    }

    private fun savePersistedEntry(
        categoryId: String,
        data: ApiStrollDiscoverQuery.Response.Data,
        lastSuccessTimestamp: Long
    ) {
        val persistedEntry = PersistedEntry(
            data = data,
            lastSuccessTimestamp = lastSuccessTimestamp
        )
        // Persists the raw response rather than the Entry, so loading rebuilds categories, items
        // and hasMoreData through buildEntry.
        SPUtil.saveValue(
            scene = SPUtil.SCENE.STROLL,
            key = getPersistedKey(categoryId),
            value = gson.toJson(persistedEntry)
        )
    }
}
