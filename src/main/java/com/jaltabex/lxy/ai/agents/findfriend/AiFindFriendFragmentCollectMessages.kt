/*
 * Hands each message-stream emission to a fresh PagingDataCollector; collectLatest cancels any
 * unfinished handling of an older emission.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AiFindFriendFragment.collectMessages() {
    chatVM.messages.collectLatest { messages ->
        PagingDataCollector(this).invoke(messages)
    }
}
