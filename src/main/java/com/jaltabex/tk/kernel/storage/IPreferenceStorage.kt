package com.jaltabex.tk.kernel.storage

import com.jaltabex.tk.kernel.jvm.IExpirableStorage

/**
 * Storage with typed values beside the serialized ones. A typed get of a missing key gives null,
 * and a typed put of null removes the key.
 */
interface IPreferenceStorage : IExpirableStorage {
    fun getBoolean(key: String): Boolean?
    fun getInt(key: String): Int?
    fun getLong(key: String): Long?
    fun getString(key: String): String?

    fun putBoolean(key: String, value: Boolean?)
    fun putInt(key: String, value: Int?)
    fun putLong(key: String, value: Long?)
    fun putString(key: String, value: String?)
}
