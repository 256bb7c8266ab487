/*
 * Keeps a thread-safe set of uids whose friend request is being sent, used as ConcurrentHashMap
 * keys with Unit values.
 */
package com.jaltabex.lxy.contactrequest

import java.util.concurrent.ConcurrentHashMap

// 申请正在发送的uid缓存
object StrollFriendRequestUidCache {
    private val pendingUidMap = ConcurrentHashMap<String, Unit>()
    //标记uid为发送中
    fun markPending(uid: String?) {
        // Null or blank uids are ignored here, and contains reports false for them.
        if (uid.isNullOrBlank()) return
        pendingUidMap[uid] = Unit
    }
    //移除uid
    fun remove(uid: String?) {
        if (uid.isNullOrBlank()) return
        pendingUidMap.remove(uid)
    }

    fun contains(uid: String?): Boolean {
        if (uid.isNullOrBlank()) return false
        return pendingUidMap.containsKey(uid)
    }
}
