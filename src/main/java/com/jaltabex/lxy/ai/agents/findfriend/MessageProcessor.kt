/*
 * Marks each message as a page is mapped. The first message gets firstPosition, the first text or
 * image receiver gets supportRegenAction, and prompt messages get the current agent info. The
 * message is then passed to the view model's query check.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import kotlin.jvm.internal.Ref

class MessageProcessor(
    private val firstPositionCheck: Ref.BooleanRef,
    private val actionCheck: Ref.BooleanRef,
    private val vm: AiFindAgentChatterVM,
) {
    suspend operator fun invoke(msg: AgentMessage): AgentMessage {
        // 检测第一条消息
        if (firstPositionCheck.element) {
            // The shared refs flip to false, so each flag is set on at most one message for as
            // long as those refs live.
            firstPositionCheck.element = false
            msg.firstPosition = true
        }
        // 支持重新生成消息,检测第一条可操作的消息
        if (actionCheck.element && (msg is AgentMessage.TextMessageReceiver || msg is AgentMessage.ImageMessageReceiver)) {
            actionCheck.element = false
            msg.supportRegenAction = true
        }

        if (msg is AgentMessage.PromptMessage) {
            msg.agentInfo = vm.agentInfo
        }
        vm.checkAndQueryMessage(msg)
        return msg
    }
}
