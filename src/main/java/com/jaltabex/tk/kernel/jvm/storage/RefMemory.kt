/*
 * Stores each value wrapped in a java.lang.ref reference built by the subclass's
 * instanceRefObject, so the garbage collector may clear it, along with an optional deadline per
 * key. Reads detect both a cleared referent and a lapsed deadline and then drop the key through
 * remove. Stale entries therefore vanish only when a read touches them or when flush runs.
 */
package com.jaltabex.tk.kernel.jvm.storage

import com.jaltabex.tk.kernel.jvm.AStorage
import com.jaltabex.tk.kernel.jvm.OsNow
import java.io.Serializable
import java.lang.ref.Reference

/**
 * 弱/软内存存储
 *
 */
abstract class RefMemory<TImpl, TRef : Reference<Serializable>> : AStorage<TImpl>() {


    private val _all = mutableMapOf<Any, TRef>()
    private val _expireAt = mutableMapOf<Any, Long>()

    abstract fun instanceRefObject(value: Serializable): TRef


    /**
     * Checks the referent before the deadline; either a cleared reference or a deadline at or
     * before now removes the key and returns true.
     */
    override fun checkExpiredOrReleased(key: String, now: Long): Boolean {
        _all[key]?.also { i ->
            if (i.get() == null) {
                remove(key)
                return true
            }
        }
        _expireAt[key]?.also { exp ->
            if (exp <= now) {
                remove(key)
                return true
            }
        }
        return false
    }

    override fun contains(key: String): Boolean {
        checkExpiredOrReleased(key)
        _all[key]?.also { i ->
            if (i.get() == null) {
                remove(key)
                return false
            }
        }
        return _all.containsKey(key)
    }

    override fun expire(key: String, ms: Long?) {
        if (ms == null)
            _expireAt.remove(key)
        else
            _expireAt[key] = OsNow() + ms
    }

    /**
     * Sweeps by deadline only, so an entry whose referent was cleared but whose deadline has not
     * lapsed stays until a read touches it.
     */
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
        _all[key]?.also { ref ->
            if (ref.get() == null) {
                remove(key)
                return null
            }
        }
        return _all[key]?.get()
    }

    override fun getExpireAt(key: String): Long? {
        checkExpiredOrReleased(key)
        return _expireAt[key]
    }

    override fun put(key: String, value: Serializable) {
        _all[key] = instanceRefObject(value)
        _expireAt.remove(key)
    }

    override fun remove(key: String) {
        _all.remove(key)
        _expireAt.remove(key)
    }
}
