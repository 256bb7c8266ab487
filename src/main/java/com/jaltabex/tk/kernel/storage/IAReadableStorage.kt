package com.jaltabex.tk.kernel.storage

/**
 * Typed reads; a missing key gives null, so a stored 0 or false stays distinct from no value.
 */
interface IAReadableStorage {
    fun getInt(key: String): Int?
    fun getLong(key: String): Long?
    fun getBoolean(key: String): Boolean?
    fun getString(key: String): String?
}
