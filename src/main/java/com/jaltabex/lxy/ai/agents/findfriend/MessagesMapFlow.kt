/*
 * A flow adapter that collects the source flow through a MessagesMapCollector, so every emitted
 * page reaches the caller already transformed. Nothing runs until collect is called.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.PagingData

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessagesMapFlow(
    private val flow: Flow<PagingData<AgentMessage>>,
    private val vm: AiFindAgentChatterVM,
) : Flow<PagingData<AgentMessage>> {

    override suspend fun collect(collector: FlowCollector<PagingData<AgentMessage>>) {
        flow.collect(MessagesMapCollector(collector, vm))
    }
}
