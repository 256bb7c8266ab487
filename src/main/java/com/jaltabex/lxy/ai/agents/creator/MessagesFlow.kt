/*
 * Wraps a paging flow so each PagingData collected passes through MessagesFlowCollector, which
 * decorates it using the view model before it reaches the real collector.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.PagingData
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessagesFlow(private val upstream: Flow<PagingData<AgentMessage>>, private val viewModel: AgentCreatorChatterVM) : Flow<PagingData<AgentMessage>> {
    override suspend fun collect(collector: FlowCollector<PagingData<AgentMessage>>) {
        upstream.collect(MessagesFlowCollector(collector, viewModel))
    }
}
