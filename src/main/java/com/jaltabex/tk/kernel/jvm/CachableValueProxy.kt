package com.jaltabex.tk.kernel.jvm

import java.io.Serializable

/**
 * Every accessor forwards to proxy; with no proxy, dirty reads false, expire and expireAt read
 * null, and their setters do nothing.
 */
open class CachableValueProxy<T : Serializable>(val proxy: ACachableValue<T>? = null) : ACachableValue<T>() {
    private var _value: T? = null;
    override fun checkExpiredOrReleased(now: Long): Boolean {
        return this.proxy?.checkExpiredOrReleased(now) ?: false
    }

    override fun getDirty(): Boolean {
        return this.proxy?.dirty ?: false
    }

    override fun getExpire(): Long? {
        return this.proxy?.expire
    }

    override fun getExpireAt(): Long? {
        return this.proxy?.expireAt
    }

    override fun setDirty(value: Boolean) {
        this.proxy?.dirty = value
    }

    override fun setExpire(value: Long?) {
        this.proxy?.expire = value
    }

    override fun setExpireAt(value: Long?) {
        this.proxy?.expireAt = value
    }

    override fun getValue(): T? {
        // Fall back to the local copy and remember whatever was resolved
        val value = this.proxy?.value ?: this._value
        this._value = value
        return value
    }
    override fun setValue(value: T?) {
        // Both are written so a later read holds this value even if proxy is absent or returns
        // null.
        proxy?.value = value
        this._value = value
    }
}
