/*
 * Wraps a downstream collector and transforms each emitted PagingData before forwarding it. A
 * MessageProcessor marks each message, then an optional gap placeholder header and agent prompt
 * footer are added. Finally, separators are inserted between neighbouring items.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.insertHeaderItem
import androidx.paging.insertSeparators
import androidx.paging.map

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class MessagesMapCollector(
    private val collector: FlowCollector<PagingData<AgentMessage>>,
    private val vm: AiFindAgentChatterVM,
) : FlowCollector<PagingData<AgentMessage>> {

    override suspend fun emit(pagingData: PagingData<AgentMessage>) {
        // Fresh refs starting at true on every emission mean the first-position and regenerate
        // marks are recomputed for each new PagingData.
        var mapped = pagingData.map(MessageProcessor(
            firstPositionCheck = Ref.BooleanRef().apply { element = true },
            actionCheck = Ref.BooleanRef().apply { element = true },
            vm = vm,
        )::invoke)
        if (vm.addGapPlaceHolder) {
            mapped = mapped.insertHeaderItem(
                item = AgentMessage.GapPlaceHolder(-1L),
            )
        }
        if (vm.addAgentPrompt) {
            mapped = mapped.insertFooterItem(
                item = AgentMessage.PromptMessage(-2L, agentId = vm.agentInfo.agentId, header = true, agentInfo = vm.agentInfo),
            )
        }
        // Separators are generated after the header and footer are added, so SeparatorInserter
        // sees the gap placeholder as a neighbour.
        val result = mapped.insertSeparators(generator = SeparatorInserter(vm)::invoke)
        collector.emit(result)
    }
}
