/*
 * Keeps session state per logged-in account and AI uid in a synchronized, access-ordered map
 * capped at 50 entries. update derives an expiry from a duration through
 * ChatCosplaySessionResolver.toExpireAtMillis and blanks the ids if that expiry is not in the
 * future. clearActiveSession and keepLocalActiveSession only rewrite an entry that already exists,
 * and both stamp the sync time.
 */
package com.jaltabex.lxy.imkit.chat.actions

import com.jaltabex.lxy.core.getAppManager
import java.util.Collections
import java.util.LinkedHashMap

/**
 * 维护扮演相关会话状态缓存。
 *
 * 以“当前账号 uid_AI uid”为键，按访问顺序淘汰，最多保留 [MAX_CACHE_SIZE] 条。
 */
object ChatCosplaySessionCacheManager {
    private const val MAX_CACHE_SIZE = 50

    /**
     * The true flag orders entries by access, so get also refreshes an entry; the wrapper locks
     * each single call.
     */
    private val stateCache = Collections.synchronizedMap(object : LinkedHashMap<String, ChatCosplaySessionState>(
        16,
        0.75f,
        true
    ) {
        // Checked after each insert; when a 51st entry arrives, the least recently accessed one is
        // dropped.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ChatCosplaySessionState>): Boolean {
            return size > MAX_CACHE_SIZE
        }
    })

    fun clear() {
        stateCache.clear()
    }

    fun clearActiveSession(
        aiUid: String,
        nowMillis: Long = System.currentTimeMillis()
    ) {
        // Holds the map's own lock across read and write so no other map call interleaves; the
        // nested get reenters the same lock.
        synchronized(stateCache) {
            // An unknown AI uid creates nothing.
            val existingState = get(aiUid) ?: return
            // Keeps playShow but empties the session, so resolve can at most show START
            // afterwards.
            stateCache[getCacheKey(aiUid)] = existingState.copy(
                playShow = existingState.playShow,
                playId = "",
                playName = "",
                conversationId = "",
                expireAtMillis = 0L,
                lastSyncAtMillis = nowMillis
            )
        }
    }

    fun get(aiUid: String): ChatCosplaySessionState? {
        return stateCache[getCacheKey(aiUid)]
    }

    fun keepLocalActiveSession(
        aiUid: String,
        nowMillis: Long = System.currentTimeMillis()
    ) {
        synchronized(stateCache) {
            val existingState = get(aiUid) ?: return
            // Forces playShow true and restamps the sync time; session fields and expiry stay as
            // they were.
            stateCache[getCacheKey(aiUid)] = existingState.copy(
                playShow = true,
                playId = existingState.playId,
                playName = existingState.playName,
                conversationId = existingState.conversationId,
                expireAtMillis = existingState.expireAtMillis,
                lastSyncAtMillis = nowMillis
            )
        }
    }

    fun update(
        aiUid: String,
        playShow: Boolean,
        playId: String,
        playName: String = "",
        playDurationSeconds: Int,
        conversationId: String,
        nowMillis: Long = System.currentTimeMillis()
    ) {
        // A zero or negative duration gives expiry 0; e.g. 60 s at now 1000 gives 61000.
        val expireAtMillis = ChatCosplaySessionResolver.toExpireAtMillis(
            playDurationSeconds = playDurationSeconds,
            nowMillis = nowMillis
        )
        // Replaces any prior entry; ids survive only when the expiry lies after nowMillis.
        stateCache[getCacheKey(aiUid)] = ChatCosplaySessionState(
            playShow = playShow,
            playId = if (expireAtMillis > nowMillis) playId else "",
            playName = if (expireAtMillis > nowMillis) playName else "",
            conversationId = if (expireAtMillis > nowMillis) conversationId else "",
            expireAtMillis = expireAtMillis,
            lastSyncAtMillis = nowMillis
        )
    }

    private fun getCacheKey(aiUid: String): String {
        // The key embeds the current account uid, so entries stored under another login are not
        // found.
        val currentUid = getAppManager().account.accountUid
        return "${currentUid}_${aiUid}"
    }
}
