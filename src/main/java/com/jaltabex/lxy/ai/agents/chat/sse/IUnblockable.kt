/*
 * Single-method callback that a PaymentRequest state carries so that a blocked generation can be
 * released.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

interface IUnblockable {
    fun unblock()
}
