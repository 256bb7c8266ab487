package com.jaltabex.tk.kernel.jvm

/**
 * Base of the cached values: a value with expiry and a dirty flag, checked against the clock
 * before it is read or written.
 */
abstract class ACachableValue<T> : ICachableValue<T> {
    /**
     * Drops the value when it has expired or been released; true when it did.
     */
    abstract fun checkExpiredOrReleased(now: Long = OsNow()): Boolean
}
