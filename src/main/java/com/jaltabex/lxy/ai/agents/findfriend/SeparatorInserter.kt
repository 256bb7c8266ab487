/*
 * Decides which item goes between two neighbouring messages. It returns a tail item after the gap
 * placeholder when the view model allows one, or a time separator when the messages are at least a
 * minute apart. Otherwise it returns nothing.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

class SeparatorInserter(private val vm: AiFindAgentChatterVM) {
    /**
     * Times are compared as before minus after. For example, 120000 minus 30000 gives 90000, which
     * is at least 60000, so a separator carrying 120000 is returned.
     */
    suspend operator fun invoke(before: AgentMessage?, after: AgentMessage?): AgentMessage? {
        // 虚拟占位消息位于上方，插入AI交友尾巴消息
        if (after != null && before is AgentMessage.GapPlaceHolder && vm.shouldInsertAiFindFriendTail(after)) {
            return AgentMessage.AiFindFriendTail(-3L)
        } else if (after != null && before != null &&
            before !is AgentMessage.GapPlaceHolder && before !is AgentMessage.AiFindFriendTail &&
                before.createTime - after.createTime >= 1 * 60 * 1000) {
            // 消息时间间隔超过1分钟，插入时间分割标识
            return AgentMessage.AgentTimeSeparator(createTime = before.createTime)
        }
        return null
    }
}
