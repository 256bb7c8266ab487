/*
 * Wraps an optional ACachableValue, forwarding the dirty flag, expiry fields and release check to
 * it while keeping its own copy of the value. With no proxy, the check reports false, expiry reads
 * null, and the setters only touch the local copy.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.Serializable

open class CachableValueProxy<T : Serializable?>(open val proxy: ACachableValue<T>? = null) : ACachableValue<T>() {
    /**
     * Holds the last value read or written. It is returned when the proxy is absent or yields
     * null.
     */
    private var _value: T? = null;
    override fun checkExpiredOrReleased(now: Long): Boolean {
        return this.proxy?.checkExpiredOrReleased(now) ?: false
    }

    override var dirty: Boolean
        get() = this.proxy?.dirty ?: false
        set(value) {
            this.proxy?.dirty = value
        }

    override var expire: Long?
        get() = this.proxy?.expire
        set(value) {
            this.proxy?.expire = value
        }

    override var expireAt: Long?
        get() = this.proxy?.expireAt
        set(value) {
            this.proxy?.expireAt = value
        }

    override var value: T?
        get() {
            // Fall back to the local copy and remember whatever was resolved
            val value = this.proxy?.value ?: this._value
            this._value = value
            return value
        }
        set(value) {
            proxy?.value = value
            this._value = value
        }
}
