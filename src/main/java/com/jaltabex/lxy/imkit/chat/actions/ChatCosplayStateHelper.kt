/*
 * Returns the time left until expiry, never below zero. A non-positive expiry counts as none left.
 */
package com.jaltabex.lxy.imkit.chat.actions

object ChatCosplayStateHelper {

    fun getRemainingMillis(expireAtMillis: Long, nowMillis: Long): Long {
        if (expireAtMillis <= 0L) {
            return 0L
        }
        return (expireAtMillis - nowMillis).coerceAtLeast(0L)
    }
}
