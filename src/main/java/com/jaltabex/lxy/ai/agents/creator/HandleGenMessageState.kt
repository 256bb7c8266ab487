/*
 * Maps each generation-session state onto the fragment's session state through
 * updateBySessionState: in-progress states give CONNECT, finished, stopped, failed or banned
 * states give NORMAL, and a payment request gives PAYMENT.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState

internal fun AgentCreatorFragment.handleGenMessageState(state: GenMessageState) {
    when (state) {
        is GenMessageState.Connecting, GenMessageState.Connected, GenMessageState.Generating -> {
            updateBySessionState(AgentsChatterVM.SessionState.CONNECT)
        }
        is GenMessageState.End -> {
            updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
        }
        GenMessageState.STOP -> {
            updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
        }
        is GenMessageState.Error -> {
            updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
        }
        is GenMessageState.BANNED -> {
            updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
        }
        is GenMessageState.PaymentRequest -> {
            updateBySessionState(AgentsChatterVM.SessionState.PAYMENT)
        }
    }
}
