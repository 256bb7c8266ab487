/*
 * Decorates each PagingData of chat messages before forwarding: marks the first item and first
 * receiver, attaches agent info, may add a gap header and prompt footer, then inserts time
 * separators.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.insertFooterItem
import androidx.paging.insertHeaderItem
import androidx.paging.insertSeparators
import androidx.paging.map
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import io.ktor.util.reflect.instanceOf
import kotlinx.coroutines.flow.FlowCollector

class MessagesFlowCollector(private val collector: FlowCollector<PagingData<AgentMessage>>,
                            private val viewModel: AgentCreatorChatterVM) : FlowCollector<PagingData<AgentMessage>> {
    override suspend fun emit(value: PagingData<AgentMessage>) {
        // The lambda captures these, so each emission marks only its first mapped item and its
        // first text or image receiver.
        var firstPositionCheck = true
        var actionCheck = true
        var pagingData = value.map {
            if (firstPositionCheck) {
                firstPositionCheck = false
                it.firstPosition = true
            }
            if (actionCheck && (it is AgentMessage.TextMessageReceiver || it is AgentMessage.ImageMessageReceiver)) {
                actionCheck = false
                it.supportRegenAction = true
            }
            // Prompts always get the view model's current agentInfo.
            if (it.instanceOf(AgentMessage.PromptMessage::class)) {
                (it as AgentMessage.PromptMessage).agentInfo = viewModel.agentInfo
            }
            with(viewModel) { it.checkAndQueryMessage() }
            it
        }
        // FULLY_COMPLETE adds each only once paging reaches that end; adding them before
        // separators lets the separator lambda see them.
        if (viewModel.addGapPlaceHolder) {
            pagingData = pagingData.insertHeaderItem(TerminalSeparatorType.FULLY_COMPLETE, AgentMessage.GapPlaceHolder(-1L))
        }
        if (viewModel.addAgentPrompt) {
            pagingData =
                pagingData.insertFooterItem(
                    TerminalSeparatorType.FULLY_COMPLETE,
                    AgentMessage.PromptMessage(
                        -2L,
                        agentId = viewModel.agentInfo.agentId,
                        header = true,
                        agentInfo = viewModel.agentInfo
                    )
                )
        }

        pagingData = pagingData.insertSeparators { before: AgentMessage?, after: AgentMessage? ->
            val createTime = after?.createTime ?: return@insertSeparators null
            val nextCreateTime = before?.createTime ?: return@insertSeparators null
            // A separator dated with before's time goes between neighbours whose times differ by
            // at least a minute: before 1,000,000 and after 930,000 differ by 70,000, giving a
            // separator at 1,000,000. List edges and the gap header get none.
            if (before !is AgentMessage.GapPlaceHolder && nextCreateTime - createTime >= 60000L) {
                return@insertSeparators AgentMessage.AgentTimeSeparator(createTime = nextCreateTime)
            }
            null
        }
        collector.emit(pagingData)

    }
}
