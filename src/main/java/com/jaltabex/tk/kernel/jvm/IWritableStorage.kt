/*
 * Adds writing to storage: put, set an expiry in milliseconds, and remove. Expiry checks and
 * flushing take the current time from OsNow by default.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.IOException
import java.io.Serializable

interface IWritableStorage: IBasicStorage {

    @Throws(IOException::class)
    fun put(key: String, value: Serializable)

    fun expire(key: String, ms: Long?)

    fun remove(key: String)

    fun checkExpiredOrReleased(key: String, now: Long = OsNow()): Boolean

    fun flush(now: Long = OsNow())
}
