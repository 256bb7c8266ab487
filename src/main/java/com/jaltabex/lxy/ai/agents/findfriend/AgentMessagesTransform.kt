/*
 * Sets the given agent on each prompt message in a page stream and passes all other messages
 * through unchanged.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.PagingData
import androidx.paging.map

import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage

class AgentMessagesTransform : suspend (AgentInfo, PagingData<AgentMessage>) -> PagingData<AgentMessage> {

    override suspend fun invoke(
        agent: AgentInfo,
        data: PagingData<AgentMessage>
    ): PagingData<AgentMessage> {
        return data.map {
            if (it is AgentMessage.PromptMessage) {
                // The message object is changed in place, so the same instance reaches later
                // consumers with the agent set.
                it.agentInfo = agent
            }
            it
        }
    }
}
