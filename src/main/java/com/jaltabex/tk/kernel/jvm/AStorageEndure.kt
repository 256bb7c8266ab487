/*
 * Every key reports Long.MAX_VALUE as its expiry, expire calls are ignored, and no key ever counts
 * as expired.
 */
package com.jaltabex.tk.kernel.jvm

/** endure storage never expire. */
abstract class AStorageEndure<IMPL> : AStorage<IMPL>() {
    override fun getExpireAt(key: String): Long? = Long.MAX_VALUE
    override fun expire(key: String, ms: Long?) = Unit
    override fun checkExpiredOrReleased(key: String, now: Long): Boolean = false
}
