/*
 * Maps each SSE message generation state to one of three session states on the fragment.
 * Connecting, connected and generating show CONNECT. End, error, stop and banned return to NORMAL.
 * A payment request shows PAYMENT.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState

/**
 * 观察 SSE 消息生成状态并映射为会话状态
 */
internal class GenMessageStateHandler(private val fragment: AiFindFriendFragment) {
    suspend operator fun invoke(state: GenMessageState) {
        // The handler keeps no state, so each incoming state is mapped on its own, whatever came
        // before it.
        when (state) {
            is GenMessageState.Connecting,
            GenMessageState.Connected,
            GenMessageState.Generating -> fragment.updateBySessionState(AgentsChatterVM.SessionState.CONNECT)
            is GenMessageState.End,
            is GenMessageState.Error,
            GenMessageState.STOP,
            is GenMessageState.BANNED -> fragment.updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            is GenMessageState.PaymentRequest -> fragment.updateBySessionState(AgentsChatterVM.SessionState.PAYMENT)
        }
    }
}
