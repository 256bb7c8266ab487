/*
 * Turns each message-generation state of an SSE session that is already running for this
 * fragment's agent into a session state for the fragment's UI. The flow is collected in the
 * fragment's lifecycle scope, so collection stops when that lifecycle is destroyed.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// Mirrors the state of an already running SSE session for this agent, if any.
internal fun AgentFragment.bindExistingSession() {
    // When bindExistSession returns null, the safe calls skip both onEach and launchIn, so nothing
    // is collected.
    SseChatManager.bindExistSession(agentsInfo?.agentId)?.onEach {
        when (it) {
            is GenMessageState.Connecting,
            GenMessageState.Connected,
            GenMessageState.Generating -> {
                // Every in-progress phase, from Connecting through Generating, shows the CONNECT
                // state.
                updateBySessionState(AgentsChatterVM.SessionState.CONNECT)
            }
            is GenMessageState.End -> {
                // End, Error, STOP and BANNED all fall back to NORMAL, even though they sit in
                // separate branches.
                updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            }
            is GenMessageState.Error,
            GenMessageState.STOP ->{
                updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            }
            is GenMessageState.BANNED -> {
                updateBySessionState(AgentsChatterVM.SessionState.NORMAL)
            }
            is GenMessageState.PaymentRequest -> {
                // Only PaymentRequest leads to the PAYMENT state.
                updateBySessionState(AgentsChatterVM.SessionState.PAYMENT)
            }
        }
    }?.launchIn(lifecycleScope)
}
