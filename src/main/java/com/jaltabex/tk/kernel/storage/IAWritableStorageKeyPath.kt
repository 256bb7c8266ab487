/*
 * Declares typed writes addressed by a key path of one required key plus optional further keys,
 * taking nullable values and returning a Boolean result.
 */
package com.jaltabex.tk.kernel.storage

interface IAWritableStorageKeyPath {

    fun putBoolean(value: Boolean?, key: String, vararg keys: String): Boolean

    fun putInt(value: Int?, key: String, vararg keys: String): Boolean

    fun putLong(value: Long?, key: String, vararg keys: String): Boolean

    fun putString(value: String?, key: String, vararg keys: String): Boolean

}
