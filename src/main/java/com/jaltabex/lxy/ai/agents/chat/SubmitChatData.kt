/*
 * Hands a new page set to chatAdapter through its suspending submitData.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.paging.PagingData
import com.jaltabex.lxy.ai.agents.bean.AgentMessage

internal suspend inline fun AgentChatterActivity.submitChatData(data: PagingData<AgentMessage>) {
    chatAdapter.submitData(data)
}
