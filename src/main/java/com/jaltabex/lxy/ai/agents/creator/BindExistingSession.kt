/*
 * Forwards each state from the agent's existing generation session to handleGenMessageState,
 * collected in lifecycleScope; a null flow collects nothing.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun AgentCreatorFragment.bindExistingSession() {
    SseChatManager.bindExistSession(agentsInfo?.agentId)
        ?.onEach { state ->
            handleGenMessageState(state)
        }
        ?.launchIn(lifecycleScope)
}
