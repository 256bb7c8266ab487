/*
 * Binds to an agent's existing chat session and feeds each emitted generation state to
 * GenMessageStateHandler, collecting within the fragment's lifecycleScope.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.lifecycle.lifecycleScope

import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 监听已有会话的实时状态变更
 */
internal class ExistSessionObserver(private val fragment: AiFindFriendFragment) {
    suspend operator fun invoke() {
        // A null result launches nothing, and launchIn does not wait for collection, so invoke
        // returns at once.
        SseChatManager.bindExistSession(fragment.agentsInfo?.agentId)
            ?.onEach(GenMessageStateHandler(fragment)::invoke)
            ?.launchIn(fragment.lifecycleScope)
    }
}
