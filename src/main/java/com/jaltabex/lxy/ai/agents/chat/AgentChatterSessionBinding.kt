/*
 * Maps the state stream of an existing chat session for this activity's agent onto the session
 * state shown on screen. It collects that stream in the activity's lifecycle scope.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun AgentChatterActivity.bindExistingSession() {
    // When bindExistSession returns null, the safe calls skip both the mapping and the launch, so
    // nothing is collected.
    SseChatManager.bindExistSession(agentsInfo?.agentId)?.onEach {
        // Connecting, connected and generating show CONNECT. End, error, stop and banned return to
        // NORMAL. A payment request shows PAYMENT.
        when (it) {
            is GenMessageState.Connecting,
            GenMessageState.Connected,
            GenMessageState.Generating -> {
                this.updateBySessionState(
                    AgentsChatterVM.SessionState.CONNECT
                )
            }

            is GenMessageState.End -> {
                this.updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            }

            is GenMessageState.Error,
            GenMessageState.STOP -> {
                this.updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            }

            is GenMessageState.BANNED -> {
                this.updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            }

            is GenMessageState.PaymentRequest -> {
                this.updateBySessionState(
                    AgentsChatterVM.SessionState.PAYMENT
                )
            }
        }
    }?.launchIn(this.lifecycleScope)
}
