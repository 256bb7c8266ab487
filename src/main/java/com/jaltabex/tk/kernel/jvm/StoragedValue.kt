/*
 * Keeps a cacheable value in an expirable storage under its key, with a companion entry that marks
 * unsaved changes. Every read or write of value and dirty first runs the expiry check, and that
 * check removes the dirty marker when the main entry has expired, so the flag is cleared together
 * with the value. expire works in milliseconds relative to now, while expireAt is an absolute
 * timestamp, and both are passed to the storage's relative expire call.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.Serializable

open class StoragedValue<T : Serializable?>(val key: String, private var _storage: IExpirableStorage) :
    ACachableValue<T>() {

    // Companion entry that records whether the value has been modified
    private val _dirtyKey = "$key::__dirty__"

    override fun checkExpiredOrReleased(now: Long): Boolean {
        val exp = _storage.checkExpiredOrReleased(key, now)
        if (exp) {
            _storage.remove(_dirtyKey)
        }
        return exp
    }

    override var value: T?
        get() {
            checkExpiredOrReleased()
            return _storage.get(key) as T?
        }
        set(value) {
            checkExpiredOrReleased()
            // A null value deletes the entry, and it marks dirty only if something was stored, so
            // clearing an absent value leaves dirty unchanged.
            if (value == null) {
                if (_storage.contains(key)) {
                    _storage.remove(key)
                    _storage.put(_dirtyKey, true)
                }
            } else {
                // Writes and marks dirty only when the new value is not equal to the stored one,
                // so setting the same value again does not make it dirty.
                if (value != _storage.get(key)) {
                    _storage.put(key, value)
                    _storage.put(_dirtyKey, true)
                }
            }
        }

    override var dirty: Boolean
        get() {
            checkExpiredOrReleased()
            return (_storage.get(_dirtyKey) as Boolean?) ?: false
        }
        set(value) {
            checkExpiredOrReleased()
            if (value) {
                _storage.put(_dirtyKey, true)
            } else {
                _storage.remove(_dirtyKey)
            }
        }

    override var expire: Long?
        get() {
            val expAt = _storage.getExpireAt(key)
            return if (expAt == null) {
                null
            } else {
                // Gives the remaining time. For example, an expiry at 10_000 with now at 7_000
                // gives 3_000, and a deadline that has passed gives a negative number.
                expAt - OsNow()
            }
        }
        set(value) {
            _storage.expire(key, value)
        }

    override var expireAt: Long?
        get() {
            return _storage.getExpireAt(key)
        }
        set(value) {
            if (value == null) {
                _storage.expire(key, null)
            } else {
                // Converted to a duration because the storage's expire takes one. For example,
                // expireAt 10_000 at now 7_000 sets 3_000.
                _storage.expire(key, value - OsNow())
            }
        }

}
