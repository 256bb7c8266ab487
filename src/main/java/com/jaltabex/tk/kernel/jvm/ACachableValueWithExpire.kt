package com.jaltabex.tk.kernel.jvm

/**
 * Checking for expiry before each read or write restores a stale value before it is read or
 * overwritten.
 */
abstract class ACachableValueWithExpire<T> : ACachableValue<T>() {

    var _expireAt: Long? = null

    // Once the expiry time has passed, the value is restored and the expiry cleared
    override fun checkExpiredOrReleased(now: Long): Boolean {

        _expireAt?.let {
            if (it <= now) {
                restoreValue()
                _expireAt = null

                return true
            }
        }

        return false
    }
    // Remaining time in ms, relative to now
    override var expire: Long?
        get() {
            val now = OsNow()
            checkExpiredOrReleased(now)
            // Uses the same now as the check. For example, a deadline of 5000 read at now 3000
            // gives 2000.
            return _expireAt?.let { it - now }
        }
        set(value) {
            val now = OsNow()
            // A passed deadline is applied first, so its restore runs before the new deadline
            // replaces it.
            checkExpiredOrReleased(now)
            _expireAt = if (value != null) now + value else null
        }
    // Absolute expiry time in ms
    override var expireAt: Long?
        get() {
            checkExpiredOrReleased()
            return _expireAt
        }
        set(value) {
            checkExpiredOrReleased()
            _expireAt = value
        }

    abstract fun restoreValue()
}
