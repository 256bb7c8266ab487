package com.jaltabex.lxy.uikit.payload

/**
 * Adds flags to [payload] only when it is given; callers pass null when the compared fields are
 * equal.
 */
class IfNotEquals(private val payload: Payload?) {
    fun add(flag: Int): IfNotEquals {
        payload?.add(flag)
        return this
    }
}
