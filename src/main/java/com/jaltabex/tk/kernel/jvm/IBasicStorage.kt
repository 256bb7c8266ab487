/*
 * Key lookups on storage: whether a key is present, and when it expires.
 */
package com.jaltabex.tk.kernel.jvm

interface IBasicStorage {

    operator fun contains(key: String): Boolean

    fun getExpireAt(key: String): Long?
}
