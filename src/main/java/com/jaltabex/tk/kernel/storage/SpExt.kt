/*
 * Typed SharedPreferences readers that return null for a missing key instead of the default 0 or
 * false.
 */
package com.jaltabex.tk.kernel.storage

import android.content.SharedPreferences
import com.jaltabex.tk.kernel.jvm.Logger

internal fun SharedPreferences.getIntOrNull(key: String): Int? = safe(key) { getInt(key, 0) }
internal fun SharedPreferences.getLongOrNull(key: String): Long? = safe(key) { getLong(key, 0) }
internal fun SharedPreferences.getBooleanOrNull(key: String): Boolean? = safe(key) { getBoolean(key, false) }
internal fun SharedPreferences.getStringOrNull(key: String): String? = safe(key) { getString(key, null) }

private fun <T> SharedPreferences.safe(key: String, proc: () -> T?): T? {
    // The presence check keeps a stored 0 or false apart from an absent key.
    if (!contains(key)) {
        return null
    }
    return try {
        proc()
    } catch (e: Exception) {
        Logger.warn("jvm", e)
        null
    }
}
