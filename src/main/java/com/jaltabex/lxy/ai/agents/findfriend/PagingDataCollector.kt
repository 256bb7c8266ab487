/*
 * Receives each page snapshot and submits it to the chat adapter on the main thread through
 * PagingDataSubmitter.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.PagingData

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将分页数据提交给列表适配器（内部收集器）
 */
internal class PagingDataCollector(private val fragment: AiFindFriendFragment) {
    /**
     * withContext waits for the submission, so the caller resumes only after it returns.
     */
    suspend operator fun invoke(data: PagingData<AgentMessage>) = withContext(Dispatchers.Main) {
        PagingDataSubmitter(fragment, data).invoke()
    }
}
