/*
 * Declares typed reads addressed by a key path of one required key plus optional further keys;
 * each read may return null.
 */
package com.jaltabex.tk.kernel.storage

interface IAReadableStorageKeyPath {
    fun getBoolean(key: String, vararg keys: String): Boolean?

    fun getInt(key: String, vararg keys: String): Int?

    fun getLong(key: String, vararg keys: String): Long?

    fun getString(key: String, vararg keys: String): String?
}
