/*
 * Keeps serializable values in a process-local map, with an optional deadline per key held in a
 * second map under the same key. Each read (contains, get, getExpireAt) first drops a key whose
 * deadline has passed, so expiry is lazy, and flush sweeps all lapsed keys at once. put clears any
 * deadline for its key, so expire must be called after put.
 */
package com.jaltabex.tk.kernel.jvm.storage

import com.jaltabex.tk.kernel.jvm.AStorage
import com.jaltabex.tk.kernel.jvm.OsNow
import java.io.Serializable

/**
 * 不安全的临时存储
 *
 */
open class Memory : AStorage<Memory>() {
    companion object {
        /**
         * 默认的全局内存
         */
        val DEFAULT by lazy { Memory() }
    }

    private val _all = mutableMapOf<Any, Serializable>()
    private val _expireAt = mutableMapOf<Any, Long>()
    /**
     * Returns true and removes the key only when its deadline is at or before now; for example, a
     * deadline of 6000 checked at now 6000 counts as expired.
     */
    override fun checkExpiredOrReleased(key: String, now: Long): Boolean {
        val exp = _expireAt[key] ?: return false
        if (exp <= now) {
            remove(key)
            return true;
        }
        return false
    }

    override fun contains(key: String): Boolean {
        checkExpiredOrReleased(key)
        return _all.containsKey(key)
    }

    override fun expire(key: String, ms: Long?) {
        if (ms == null)
            _expireAt.remove(key)
        else
            _expireAt[key] = OsNow() + ms
    }


    override fun flush(now: Long) {
        _expireAt
            .filter { it.value <= now }
            .forEach {
                _all.remove(it.key)
                _expireAt.remove(it.key)
            }
    }

    override fun get(key: String): Serializable? {
        checkExpiredOrReleased(key)
        return _all[key]
    }

    override fun getExpireAt(key: String): Long? {
        checkExpiredOrReleased(key)
        return _expireAt[key]
    }

    override fun put(key: String, value: Serializable) {
        _all[key] = value
        _expireAt.remove(key)
    }

    override fun remove(key: String) {
        _all.remove(key)
        _expireAt.remove(key)
    }
}
