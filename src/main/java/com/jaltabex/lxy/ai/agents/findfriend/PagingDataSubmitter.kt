/*
 * Stops any settling scroll of the chat list, then submits one page snapshot to the chat adapter.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.PagingData

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

/**
 * 在主线程提交分页数据
 */
internal class PagingDataSubmitter(
    private val fragment: AiFindFriendFragment,
    private val data: PagingData<AgentMessage>
) {
    suspend operator fun invoke() {
        // Called first so the scroll is halted before the adapter receives the new data.
        fragment.stopSettlingScroll()
        fragment.chatAdapter.submitData(data)
    }
}
