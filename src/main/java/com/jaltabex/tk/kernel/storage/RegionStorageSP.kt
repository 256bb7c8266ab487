/*
 * Provides key-value storage over one Android SharedPreferences file named by region, with expiry
 * per key. Every write goes into one shared Editor and sets dirty. Nothing reaches the preferences
 * until flush commits it, and every read commits first so that it sees pending writes. A deadline
 * lives as a separate long entry under keyForExpire(key). Reads and typed writes check that
 * deadline and drop both the value and its marker once the deadline has passed.
 */
package com.jaltabex.tk.kernel.storage

import android.content.Context
import android.content.SharedPreferences
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.AStorage
import com.jaltabex.tk.kernel.jvm.atob_hex
import com.jaltabex.tk.kernel.jvm.btoa
import com.jaltabex.tk.kernel.jvm.DeSerial
import com.jaltabex.tk.kernel.jvm.guard
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.OsNow
import com.jaltabex.tk.kernel.jvm.Serial
import java.io.Serializable


@Suppress("MemberVisibilityCanBePrivate")
open class RegionStorageSP(
    final override val region: String,
    context: Context = appShared.getApplicationContext()
): AStorage<RegionStorageSP>(), IRegionStorage, IPreferenceStorage {

    companion object {
        /**
         * Example: the deadline for "token" is stored under "token::__expire__at__".
         */
        fun keyForExpire(key: String): String {
            return "${key}::__expire__at__"
        }
    }

    /**
     * True while edit holds changes not yet committed to sp.
     */
    private var dirty = false

    private val sp: SharedPreferences = context.getSharedPreferences(region, Context.MODE_PRIVATE)
    /**
     * One editor is reused for every change, so a single flush commits several writes together.
     */
    private val edit: SharedPreferences.Editor = sp.edit()

    fun checkDirty() {
        if (dirty)
            flush()
    }

    // drops the key and its expiry marker once the stored expiry time has passed
    override fun checkExpiredOrReleased(key: String, now: Long): Boolean {
        // Pending edits are committed first so the marker is read from current data.
        if (dirty)
            flush()
        val expireKey = keyForExpire(key)
        val expireAt = sp.getLongOrNull(expireKey)
        // A deadline equal to now counts as expired. The removals are only queued here, and
        // callers commit them through checkDirty.
        if (expireAt != null && expireAt <= now) {
            edit.remove(key)
            edit.remove(expireKey)
            dirty = true
            return true
        }
        return false
    }

    fun doContains(key: String): Boolean {
        // Order matters: the expiry check may queue removals, and checkDirty commits them before
        // sp is read.
        checkExpiredOrReleased(key)
        checkDirty()
        return sp.contains(key)
    }

    fun doGetIntOrNull(key: String): Int? {
        checkExpiredOrReleased(key)
        checkDirty()
        return sp.getIntOrNull(key)
    }

    fun doGetLongOrNull(key: String): Long? {
        checkExpiredOrReleased(key)
        checkDirty()
        return sp.getLongOrNull(key)
    }

    fun doGetBooleanOrNull(key: String): Boolean? {
        checkExpiredOrReleased(key)
        checkDirty()
        return sp.getBooleanOrNull(key)
    }

    fun doGetStringOrNull(key: String): String? {
        checkExpiredOrReleased(key)
        checkDirty()
        return sp.getStringOrNull(key)
    }


    override fun contains(key: String): Boolean {
        return doContains(key)
    }

    override fun expire(key: String, ms: Long?) {
        val expireKey = keyForExpire(key)
        // A null ms clears the deadline, so the key stops expiring and keeps its value.
        if (ms == null) {
            if (doContains(expireKey)) {
                edit.remove(expireKey)
                dirty = true
            }
            return
        }
        // The deadline is absolute: with OsNow() at 1000 and ms at 60000, the marker holds 61000,
        // and any check at 61000 or later drops the key. The key does not need to exist yet.
        edit.putLong(expireKey, OsNow() + ms)
        dirty = true
    }

    override fun flush(now: Long) {
        guard(this) {
            // Dirty is cleared before the commit, so a failed commit is only logged and leaves
            // dirty false.
            dirty = false
            if (!edit.commit()) {
                Logger.warn("jvm", "StorageSP 刷盘失败")
            }
        }
    }

    override fun getBoolean(key: String): Boolean? {
        return doGetBooleanOrNull(key)
    }

    override fun getExpireAt(key: String): Long? {
        return doGetLongOrNull(keyForExpire(key))
    }

    override fun getInt(key: String): Int?  {
        return doGetIntOrNull(key)
    }

    override fun getLong(key: String): Long? {
        return doGetLongOrNull(key)
    }

    override fun getString(key: String): String?  {
        return doGetStringOrNull(key)
    }

    override fun remove(key: String)  {
        // Acts only when the key is still present after the expiry check, and removes its deadline
        // marker too.
        if (doContains(key)) {
            edit.remove(key)
            edit.remove(keyForExpire(key))
            dirty = true
        }
    }

    override fun get(key: String): Serializable? {
        // Object values are kept as encoded strings. A missing or expired key yields null before
        // any decoding happens.
        return doGetStringOrNull(key)?.let(::atob_hex)?.let(::DeSerial)
    }

    override fun put(key: String, value: Serializable)  {
        edit.putString(key, btoa(Serial(value)))
        // A new object value drops any earlier deadline.
        edit.remove(keyForExpire(key))
        dirty = true
    }

    override fun putBoolean(key: String, value: Boolean?)  {
        // An expired old value and its marker are dropped first. A deadline that has not passed is
        // kept and applies to the new value. A null value removes the key.
        checkExpiredOrReleased(key)
        if (value == null) {
            remove(key)
            return
        }
        edit.putBoolean(key, value)
        dirty = true
    }

    override fun putInt(key: String, value: Int?)  {
        checkExpiredOrReleased(key)
        if (value == null) {
            remove(key)
            return
        }
        edit.putInt(key, value)
        dirty = true
    }

    override fun putLong(key: String, value: Long?)  {
        checkExpiredOrReleased(key)
        if (value == null) {
            remove(key)
            return
        }
        edit.putLong(key, value)
        dirty = true
    }

    override fun putString(key: String, value: String?)  {
        checkExpiredOrReleased(key)
        if (value == null) {
            remove(key)
            return
        }
        edit.putString(key, value)
        dirty = true
    }

}
