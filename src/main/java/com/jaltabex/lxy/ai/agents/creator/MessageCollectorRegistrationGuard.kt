/*
 * tryRegister returns true only for the first call after creation or reset; later calls return
 * false.
 */
package com.jaltabex.lxy.ai.agents.creator

class MessageCollectorRegistrationGuard {
    private var isRegistered: Boolean = false

    fun tryRegister(): Boolean {
        if (isRegistered) {
            return false
        }
        isRegistered = true
        return true
    }

    fun reset() {
        isRegistered = false
    }
}
