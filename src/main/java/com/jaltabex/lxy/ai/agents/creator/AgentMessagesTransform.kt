/*
 * Maps a paged message stream so each prompt message carries the given agent info, while all other
 * message kinds pass through unchanged.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.PagingData
import androidx.paging.map
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage

internal class AgentMessagesTransform {
    suspend operator fun invoke(
        info: AgentInfo,
        data: PagingData<AgentMessage>
    ): PagingData<AgentMessage> {
        return data.map {
            //通用转换逻辑，对界面上的数据做统一操作
            when (it) {
                is AgentMessage.PromptMessage -> it.apply {
                    agentInfo = info
                }

                else -> it
            }
        }
    }
}
