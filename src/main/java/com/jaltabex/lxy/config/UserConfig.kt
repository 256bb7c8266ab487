/*
 * Caches a sync map in memory and mirrors it as JSON in the current user's preferences. The map is
 * loaded once, when the object is constructed. Each assignment to sync replaces the cache, then
 * writes and flushes it under SYNC_CONFIG, and the getter never reads storage.
 */
package com.jaltabex.lxy.config

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.jvm.AJson
import com.jaltabex.tk.kernel.jvm.GENERIC_COLLECTIONS
import com.jaltabex.tk.kernel.jvm.JsonWithLog
import com.jaltabex.tk.kernel.storage.getString
import com.jaltabex.tk.kernel.storage.putString

import kotlin.reflect.full.isSuperclassOf

open class UserConfig : IUserConfig {

    enum class STORAGE_KEY {
        /** 同步字典 */
        SYNC_CONFIG,
    }

    //=========================================================================
    // IUserConfig
    //=========================================================================

    private var syncValue: Map<String, Any> = loadSyncValue()
    /**
     * The cache is set before persisting, so it changes even if stringify or flush throws.
     */
    override var sync: Map<String, Any>
        get() = syncValue
        set(v) {
            syncValue = v
            val preferences = appManager.user.current.storage.preferences
            preferences.putString(STORAGE_KEY.SYNC_CONFIG, JsonWithLog.stringify(v))
            preferences.flush()
        }

    @Suppress("UNCHECKED_CAST")
    private fun loadSyncValue(): Map<String, Any> {
        val json = JsonWithLog
        // A missing entry leaves parsed null, which yields an empty map.
        val string = appManager.user.current.storage.preferences.getString(STORAGE_KEY.SYNC_CONFIG)
        var parsed: Map<String, Any>? = null
        if (string != null) {
            try {
                val mapClass = Map::class
                // Generic collection types are parsed with their full type so the element types are kept
                parsed = if (GENERIC_COLLECTIONS.any { it == mapClass || it.isSuperclassOf(mapClass) }) {
                    AJson.imp.parse(string, object : TypeToken<Map<String, Any>>() {}.type)
                } else {
                    AJson.imp.parse(string, Map::class.java)
                } as Map<String, Any>?
            } catch (e: Exception) {
                // Parse errors go to JsonWithLog's catch hook if one is set, and they never
                // propagate.
                json.`catch`?.invoke(e)
            }
        }
        return parsed ?: mapOf()
    }
}
