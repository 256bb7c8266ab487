/*
 * Receives each finished refresh and moves the chat list: the first one reveals the list at its
 * start, and later ones set genEndScroll and ask the activity to check and scroll.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.view.View
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateCollector(
    private val host: AgentChatterActivity
) : FlowCollector<Pair<LoadState?, LoadState?>> {
    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        // isFirstRefresh is cleared here, so this branch runs only once.
        if (host.isFirstRefresh) {
            host.binding.chatRecycler.scrollToPosition(0)
            host.binding.chatRecycler.visibility = View.VISIBLE
            host.isFirstRefresh = false
        } else {
            host.genEndScroll = true
            host.checkAndScroll()
        }
    }
}
