/*
 * Typed write side of storage. RegionStorageSP treats a null value as removal.
 */
package com.jaltabex.tk.kernel.storage

interface IAWritableStorage {
    fun putInt(key: String, value: Int?)
    fun putLong(key: String, value: Long?)
    fun putBoolean(key: String, value: Boolean?)
    fun putString(key: String, value: String?)
}
